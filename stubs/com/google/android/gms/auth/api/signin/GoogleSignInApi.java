// Stand-in for Google sign-in: the sign-in screen's answer is the result intent that the run
// hands back, with the account's "email" and "name" extras, or none when sign-in was cancelled.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInApi {
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("email") == null) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("email"), data.getStringExtra("name")));
    }
}
