/*
 * Checked exception for invalid user-create contents. Its three constructors forward either
 * nothing, a wrapped exception or a message to Exception.
 */
package com.norrolio.saas.exception;

/**
 * Thrown when #UserCreateSpec has invalid contents.
 */
public class UserCreateSpecValidationException extends Exception {


    public UserCreateSpecValidationException(){
        super();
    }


    public UserCreateSpecValidationException(Exception e){
        super(e);
    }

    public UserCreateSpecValidationException(String message){
        super(message);
    }
}
