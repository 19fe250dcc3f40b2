/*
 * Copies the names from GlobalConstant.createArraylistLanguage into a plain list, so the reported
 * index is a position in that list's order. The dialog is dismissed before the callback runs, so
 * it is closed whatever the listener does next.
 */
package com.peltero.ios_control_center.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peltero.ios_control_center.GlobalConstant;
import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.adapter.LanguageActivityAdapter;
import com.peltero.ios_control_center.model.Language;

import java.util.List;

/** The languages of GlobalConstant.createArraylistLanguage; a pick reports its index and closes. */
public class LanguageDialog extends AlertDialog {

    public LanguageDialog(Context context, LanguageActivityAdapter.OnLanguageClick listener) {
        super(context);
        setTitle(R.string.str_language);
        List<Language> languages = GlobalConstant.createArraylistLanguage();
        String[] names = new String[languages.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = languages.get(i).getName();
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, which, id) -> {
            dismiss();
            listener.onClick(which);
        });
        setView(list);
    }
}
