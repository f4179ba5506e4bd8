/*
 * Reports a sign-in result: a login object, or a failure message that may be empty.
 */
package com.valrato.hw;

public interface SignInCallback {
    void onSuccess(Object loginInfo);

    void onFailure(String msg);
}
