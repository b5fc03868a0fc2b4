/*
 * Holds the AccountService looked up from ServiceRegistry once, when the class is initialised.
 */
package com.ralmemex.xmaster;

public class ServiceLocator {
    public static AccountService service = ServiceRegistry.get(AccountService.class);

}
