/*
 * Shows the language list and saves the chosen language on confirm. The adapter's callback records
 * the tapped position in langChoice, and the confirm button stores the language key, its index and
 * a flag that a language has been set. After that, the first run goes to the permission screen and
 * later runs go to the main screen, and this screen closes either way.
 */
package com.peltero.ios_control_center.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltero.ios_control_center.BaseActivity;
import com.peltero.ios_control_center.GlobalConstant;
import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.SharedPreferenceUtils;
import com.peltero.ios_control_center.adapter.LanguageActivityAdapter;
import com.peltero.ios_control_center.ads.AdManager;
import com.peltero.ios_control_center.ads.NativeAdAdmob;
import com.peltero.ios_control_center.model.Language;

import java.util.ArrayList;

public class LanguageActivity extends BaseActivity {
    /**
     * The index of the chosen entry in arrayList; it starts at 0, so confirming without a tap
     * saves the first language.
     */
    int langChoice =0;
    ArrayList<Language> arrayList;
    LanguageActivityAdapter adapter;
    RecyclerView recyclerView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        NativeAdAdmob.loadYandexBannerAd(
                this,
                findViewById(R.id.yandexbanner),
                findViewById(R.id.banner));

        AdManager.EdgetoEdge(this);

        recyclerView = findViewById(R.id.rcv_language_list);
        arrayList = GlobalConstant.createArraylistLanguage();
        adapter = new LanguageActivityAdapter(this, item -> langChoice = item);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.iv_select_over).setOnClickListener((view) -> {
            SharedPreferenceUtils.getInstance(this).setBoolean(GlobalConstant.LANGUAGE_SET, true);
            // langChoice is used as an index into arrayList, so the adapter's positions must
            // follow the order that createArraylistLanguage returns.
            SharedPreferenceUtils.getInstance(this).setString(GlobalConstant.LANGUAGE_KEY, arrayList.get(langChoice).getKeyLanguage());
            SharedPreferenceUtils.getInstance(this).setInt(GlobalConstant.LANGUAGE_KEY_NUMBER, langChoice);

            // is_first_permission defaults to true, so when it has never been written the
            // permission screen is shown.
            if (SharedPreferenceUtils.getInstance(this).getBoolean("is_first_permission", true)) {
                startActivity(new Intent(this, PermissionActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        });
    }
}
