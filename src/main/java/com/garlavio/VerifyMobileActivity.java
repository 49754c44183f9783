package com.garlavio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.garlavio.application.MyApp;
import com.garlavio.model.User;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Verifies the user's phone number with Firebase phone authentication.
 */
public class VerifyMobileActivity extends CustomActivity implements CustomActivity.ResponseCallback {

    private static final String TAG = "PhoneAuthActivity";
    private static final String KEY_VERIFY_IN_PROGRESS = "key_verify_in_progress";
    private boolean mVerificationInProgress = true;
    private String mVerificationId;
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    private FirebaseAuth mAuth;
    private String phoneNumber, enteredPin = "";
    private PinEntryEditText pinEntry;

    private ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_mobile);
        setResponseListener(this);

        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
        phoneNumber = getIntent().getStringExtra("phone");
        try {
            if (phoneNumber.length() == 10) phoneNumber = "+91" + phoneNumber;
            setupViews();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mVerificationInProgress && validatePhoneNumber()) {
            startPhoneNumberVerification(phoneNumber);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_VERIFY_IN_PROGRESS, mVerificationInProgress);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mVerificationInProgress = savedInstanceState.getBoolean(KEY_VERIFY_IN_PROGRESS);
    }

    private void setupViews() {
        progressbar = findViewById(R.id.progressbar);
        setTouchNClick(R.id.btn_login);
        setTouchNClick(R.id.ll_resend);
        setTouchNClick(R.id.btn_back);
        pinEntry = findViewById(R.id.txt_pin_entry);
        if (pinEntry != null) {
            pinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {
                    enteredPin = str.toString();
                    verifyPhoneNumberWithCode(mVerificationId, enteredPin);
                }
            });
        }

        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        // Initialize phone auth callbacks
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // This callback will be invoked in two situations:
                // 1 - Instant verification. In some cases the phone number can be instantly
                //     verified without needing to send or enter a verification code.
                // 2 - Auto-retrieval. On some devices Google Play services can automatically
                //     detect the incoming verification SMS and perform verification without
                //     user action.
                Log.d(TAG, "onVerificationCompleted:" + credential);
                mVerificationInProgress = false;
                progressbar.setVisibility(View.GONE);

                // Attempt sign in with the phone credential; a successful one updates the profile
                signInWithPhoneAuthCredential(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // This callback is invoked in an invalid request for verification is made,
                // for instance if the the phone number format is not valid.
                Log.w(TAG, "onVerificationFailed", e);
                mVerificationInProgress = false;
                progressbar.setVisibility(View.GONE);

                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                    MyApp.showMassage(VerifyMobileActivity.this, "Invalid phone number");
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded: nothing is verified
                    MyApp.showMassage(VerifyMobileActivity.this, "Too many requests, please try again later");
                }

                // Show a message
                MyApp.popMessage("Error", "Authentication failed, please try again.", VerifyMobileActivity.this);
            }

            @Override
            public void onCodeSent(String verificationId,
                                   PhoneAuthProvider.ForceResendingToken token) {
                // The SMS verification code has been sent to the provided phone number, we
                // now need to ask the user to enter the code and then construct a credential
                // by combining the code with a verification ID.
                Log.d(TAG, "onCodeSent:" + verificationId);

                // Save verification ID and resending token so we can use them later
                mVerificationId = verificationId;
                mResendToken = token;
                progressbar.setVisibility(View.GONE);
            }
        };
    }

    private void verifyPhoneNumberWithCode(String verificationId, String code) {
        if (code == null || code.isEmpty()) {
            MyApp.showMassage(getContext(), "Enter OTP please");
            return;
        }
        // Attempt sign in with the phone credential; a successful one updates the profile
        try {
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
            signInWithPhoneAuthCredential(credential);
        } catch (Exception e) {
            MyApp.showMassage(getContext(), "Authentication failed, please try again.");
        }
    }

    private void updateMobileNumberApi() {
        RequestParams params = new RequestParams();
        User.Data data = MyApp.getApplication().readUser();
        params.put("user_id", data.getId());
        params.put("name", data.getName());
        params.put("course", data.getCourse());
        params.put("phone_no", "-" + phoneNumber.replace("+91", "") + "-");
        params.put("city", data.getCity());
        params.put("exam_preparing", data.getExam_preparing());
        postCall(this, "https://app-server.example/public/api/update-profile", params, "Updating...", 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_login) {
            verifyPhoneNumberWithCode(mVerificationId, enteredPin);
        } else if (v.getId() == R.id.ll_resend) {
            resendVerificationCode(phoneNumber, mResendToken);
            progressbar.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    private void startPhoneNumberVerification(String phoneNumber) {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks);        // OnVerificationStateChangedCallbacks

        mVerificationInProgress = true;
    }

    private void resendVerificationCode(String phoneNumber,
                                        PhoneAuthProvider.ForceResendingToken token) {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks,         // OnVerificationStateChangedCallbacks
                token);             // ForceResendingToken from callbacks
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success
                            Log.d(TAG, "signInWithCredential:success");

                            task.getResult().getUser();
                            updateMobileNumberApi();
                        } else {
                            // Sign in failed
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                // The verification code entered was invalid
                                MyApp.showMassage(VerifyMobileActivity.this, "Invalid code");
                            }
                        }
                    }
                });
    }

    private void signOut() {
        mAuth.signOut();
    }

    private boolean validatePhoneNumber() {
        if (phoneNumber.isEmpty()) {
            MyApp.showMassage(this, "Invalid phone number");
            return false;
        }
        return true;
    }

    private void enableViews(View... views) {
        for (View v : views) {
            v.setEnabled(true);
        }
    }

    private void disableViews(View... views) {
        for (View v : views) {
            v.setEnabled(false);
        }
    }

    @Override
    public void onJsonObjectResponseReceived(JSONObject response, int requestCode) {
        if (requestCode == 1) {
            User user = new Gson().fromJson(response.toString(), User.class);
            if (user.isStatus()) {
                User.Data data = user.getData();
                MyApp.getApplication().writeUser(data);
                View contextView = findViewById(android.R.id.content);
                Snackbar.make(contextView, "Mobile number verified", Snackbar.LENGTH_SHORT).show();
                MyApp.showMassage(VerifyMobileActivity.this, "Phone number verified");
                Intent intent = new Intent(this, HomeActivityNew.class);
                startActivity(intent);
                try {
                    finishAffinity();
                } catch (Exception e) {
                }
            } else MyApp.popMessage("Error", user.getMessage(), this);
        }
    }

    @Override
    public void onJsonArrayResponseReceived(JSONArray response, int requestCode) {

    }

    @Override
    public void onErrorReceived(String error) {
        MyApp.popMessage("Error!", error, this);
    }

    @Override
    public void onTimeOutRetry(int requestCode) {

    }

    private Context getContext() {
        return this;
    }
}
