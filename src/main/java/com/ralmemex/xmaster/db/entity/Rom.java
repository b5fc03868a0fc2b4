package com.ralmemex.xmaster.db.entity;

/**
 * A ROM record, as the version view model holds it.
 */
public class Rom {
}
