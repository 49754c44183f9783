/*
 * Asks for a phone number, prefilled from the stored user when possible. The number is passed to
 * VerifyMobileActivity in the "phone" extra once it has at least 10 characters.
 */
package com.garlavio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garlavio.application.MyApp;

public class EnterPhoneNumber extends CustomActivity {

    private EditText edt_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_mobile_number);
        edt_phone=findViewById(R.id.edt_email);
        setTouchNClick(R.id.btn_submit);
        // Prefill is skipped silently when the stored user cannot be read.
        try{
            edt_phone.setText(MyApp.getApplication().readUser().getPhone_no());
        }catch (Exception e){

        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
       if(v.getId()==R.id.btn_submit){
           // Length counts every character, so "98-765-432" (10 characters) passes while a 9-digit
           // number is refused.
           if(edt_phone.getText().toString().length()<10){
               MyApp.popMessage("Alert!","Please enter a valid phone number",this);
           }else{
               startActivity(new Intent(this,VerifyMobileActivity.class).putExtra("phone",edt_phone.getText().toString()));
           }

       }
    }
}
