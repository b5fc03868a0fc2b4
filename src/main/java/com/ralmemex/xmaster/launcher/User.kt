/*
 * Holds a user's account data. Identity is fixed at construction, and equality uses only userId,
 * account, password and rid. The var profile fields can therefore change without affecting equals
 * or hashCode.
 */
package com.ralmemex.xmaster.launcher

class User(val userId : String, val account: String, val password : String, val rid : Int) {
    var nickname : String = ""
    var vip : Int = 0
    var avatar  : String = ""
    var phoneNumber : String = ""
    var endTime : String = ""
    var extra : String = ""

    override fun toString(): String {
        return "User(userId='$userId', account='$account', password='$password', nickname=$nickname, vip=$vip, avatar=$avatar, phoneNumber=$phoneNumber, endTime=$endTime)"
    }

    override fun equals(other:Any?) : Boolean {
         return if (other === this) true else (
                 other is User && userId == other.userId && account == other.account && password == other.password && rid == other.rid
                 )
     }

    override fun hashCode() : Int {
        var result : Int = userId.hashCode()
        result = result * 31 + account.hashCode()
        result = result * 31 + password.hashCode()
        // Mixes exactly the four fields compared in equals, keeping hashCode consistent with it;
        // rid is added as-is after the multiply.
        result = result * 31  + rid


        return result
    }
}
