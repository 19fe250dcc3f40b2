/*
 * Wraps each activity's base context in the saved language before the activity is created, so
 * every resource it loads resolves in that locale.
 */
package com.peltero.ios_control_center;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Every screen extends this so that it shows the language the user picked.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // With no saved language the system's own stays in force.
        String language = SharedPreferenceUtils.getInstance(newBase).getString(GlobalConstant.LANGUAGE_KEY, null);
        if (language == null) {
            super.attachBaseContext(newBase);
            return;
        }
        // Copies the current configuration so that only the locale changes and the shared one
        // stays as it is; for a saved "es", strings come from the Spanish resources.
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }
}
