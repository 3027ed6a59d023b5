/*
 * Fixes Result's type parameter to User, giving login responses a concrete class to deserialize
 * into.
 */
package com.brisazo.elderwand.httpprovider.data;

public class GGTLoginResult extends Result<User>{
}
