/*
 * Language picker screen that builds LanguageModel rows from two parallel arrays of display names
 * and codes, marks one row as chosen, and shows the rows in a RecyclerView. On start it restores
 * the saved row list (JSON under "choose_language") and the saved code ("app_language", defaulting
 * to "default"). Tapping a row sets chooseLanguage to the code at that index and rebuilds the rows
 * so only that row is chosen. Done records the choice with EventTracker, applies the language to
 * the application context, saves both preferences and opens MainActivity through openByTask.
 */
package com.zenmebex.swiftfinder.component.language;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.SFApplication;
import com.zenmebex.swiftfinder.component.main.MainActivity;
import com.zenmebex.swiftfinder.component.partner.BaseTutorialsActivity;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class LanguageSettingActivity extends BaseTutorialsActivity {
    private static final String TAG = "LanguageSettingActivity";
    @BindView(R.id.rv_language)
    RecyclerView rvLanguage;
    private LanguageAdapter mAdapter;
    /**
     * languages and languagesCode must keep the same length and order, because a row's list
     * position is used as an index into languagesCode.
     */
    private String[] languages = {"系统语言", "简体中文", "English", "日本語", "Español", "Français", "한국어", "العربية"};
    private String[] languagesCode = {"default", "cn", "en", "jp", "es", "fr", "ko", "ar"};
    private LanguageModel languageModel;
    private List<LanguageModel> languageModels;
    private String chooseLanguage;

    @Override
    protected void initTitle() {
        new TitleBar.TitleBarBuilder(this)
                .setTitle(getString(R.string.settings))
                .setLeftIcon("&#xe911;")
                .setRightText(getString(R.string.done))
                .setLeftClickListener(view -> {
                    finish();
                })
                .setRightClickListener(view -> {
                    //保存userSettings
                    EventTracker.trackEvent("settings", "LanguageSettingActivity", "select", chooseLanguage);
                    // The code is applied before it is saved, and the whole row list is stored as
                    // JSON so the chosen row is restored the next time the screen opens.
                    AppLanguageUtils.changeAppLanguage(SFApplication.getAppContext(), chooseLanguage);
                    PreferenceHelper.getInstance(LanguageSettingActivity.this).putString("app_language", chooseLanguage);
                    String s = JsonUtil.toJson(languageModels);
                    PreferenceHelper.getInstance(LanguageSettingActivity.this).putString("choose_language", s);
                    MainActivity.openByTask(LanguageSettingActivity.this);
                })
                .build();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_setting_language;
    }

    @Override
    protected void initData() {
        languageModels = new ArrayList<>();
        for (int i = 0; i < languages.length; i++) {
            languageModel = new LanguageModel();
            // With nothing saved, the "default" row starts as the chosen one.
            if (languagesCode[i].equals("default"))
                languageModel.setChoose(true);
            else
                languageModel.setChoose(false);
            languageModel.setLanguage(languages[i]);
            languageModel.setLanguageCode(languagesCode[i]);
            languageModels.add(languageModel);
        }
        String s = PreferenceHelper.getInstance(this).getString("choose_language", "");
        // chooseLanguage starts from the saved code, so pressing Done without tapping a row keeps
        // the current setting.
        chooseLanguage = PreferenceHelper.getInstance(this).getString("app_language", "default");
        if (!TextUtils.isEmpty(s)) {
            languageModels.clear();
            languageModels = JsonUtil.parseList(s, LanguageModel.class);
            // A saved list shorter than the arrays is padded with unchosen rows taken from the
            // arrays, e.g. six saved rows and eight languages append the rows for indexes 6 and 7.
            for (int i = languageModels.size(); i < languages.length; i++) {
                languageModel = new LanguageModel();
                languageModel.setChoose(false);
                languageModel.setLanguage(languages[i]);
                languageModel.setLanguageCode(languagesCode[i]);
                languageModels.add(languageModel);
            }
        }
        mAdapter = new LanguageAdapter(languageModels);
        rvLanguage.setLayoutManager(new LinearLayoutManager(this));
        rvLanguage.addItemDecoration(new ListDividerDecoration(getContext()));
        rvLanguage.setAdapter(mAdapter);
        mAdapter.setOnLanguageClickListener(position -> {
            // The adapter position indexes languagesCode directly, which relies on the row order
            // matching the arrays.
            chooseLanguage = languagesCode[position];
            refreshLanguageList(position);
            mAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Rebuilds every row from the arrays, not from the restored list, with the chosen flag only at
     * position; the caller then calls notifyDataSetChanged.
     */
    private void refreshLanguageList(int position) {
        languageModels = new ArrayList<>();
        for (int i = 0; i < languages.length; i++) {
            languageModel = new LanguageModel();
            if (i == position)
                languageModel.setChoose(true);
            else
                languageModel.setChoose(false);
            languageModel.setLanguage(languages[i]);
            languageModel.setLanguageCode(languagesCode[i]);
            languageModels.add(languageModel);
            mAdapter.setLanguageModels(languageModels);
        }
    }

    @Override
    protected void initView() {

    }
}
