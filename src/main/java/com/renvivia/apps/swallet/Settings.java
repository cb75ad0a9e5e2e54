/*
 * Settings screen for viewing and changing the user's first name, kept in the "prefs" store under
 * "userFirstName". The edit button unlocks the field and swaps itself for the save button. Save
 * rejects a blank name, otherwise stores it and locks the field again. The back button closes the
 * screen.
 */
package com.renvivia.apps.swallet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

public class Settings extends AppCompatActivity {

    private EditText usernameEditText;
    private ImageView usernameEditBtn, backBtn;
    private Button usernameSaveBtn;
    private String newUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        usernameEditText= findViewById(R.id.userNameEditText);
        usernameEditBtn=findViewById(R.id.userNameEditBtn);
        usernameSaveBtn=findViewById(R.id.userNameSaveBtn);
        backBtn=findViewById(R.id.settingsBack);

        // The save handler reuses this preferences object to write the new name.
        SharedPreferences preferences=getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The lookup returns null when no name is stored, leaving the field empty.
        String userName=preferences.getString("userFirstName", null);
        usernameEditText.setText(userName);

        usernameEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usernameEditText.setEnabled(true);
                usernameEditText.setFocusedByDefault(true);
                usernameEditBtn.setVisibility(View.GONE);
                usernameSaveBtn.setVisibility(View.VISIBLE);
            }
        });

        usernameSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming makes an all-spaces entry count as empty and get rejected.
                newUserName=usernameEditText.getText().toString().trim();

                if(newUserName == null || newUserName.equals("")){
                    usernameEditText.setError("Enter username");
                }
                else{
                    SharedPreferences.Editor editor=preferences.edit();
                    editor.putString("userFirstName",newUserName);
                    // apply() writes in the background without blocking the click handler.
                    editor.apply();

                    // The field is rewritten with the trimmed value that was actually stored.
                    usernameEditText.setText(newUserName);
                    usernameEditText.setEnabled(false);
                    usernameEditBtn.setVisibility(View.VISIBLE);
                    usernameSaveBtn.setVisibility(View.GONE);

                    Snackbar.make(v,"Saved. You may have to restart your app to see the changes.",
                            Snackbar.LENGTH_LONG).show();

                }
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
