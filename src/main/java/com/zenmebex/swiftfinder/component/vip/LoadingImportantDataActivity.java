/*
 * Shows a looping loading GIF while it runs two network steps in order. First it fetches the
 * care-for and guardian lists and stores them through PeopleHelper. Then it sends a sync request
 * and runs its follow-up. On success it opens MainActivity and closes itself. A failure from
 * either request, or an unsuccessful response, ends in a dialog whose button restarts the whole
 * chain, and the kept subscription lets onDestroy cancel a chain still in flight.
 */
package com.zenmebex.swiftfinder.component.vip;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import butterknife.BindView;

import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.util.PeopleReqParamUtil;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.main.MainActivity;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

import rx.Observable;
import rx.Subscription;

public class LoadingImportantDataActivity extends BaseActivity {

    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    private GifDrawable drawable;
    /**
     * Holds the latest chain so onDestroy can unsubscribe it; a retry overwrites it only after the
     * previous chain has already ended in an error.
     */
    private Subscription subscription;

    public static void open(Context context) {
        Intent intent = new Intent(context, LoadingImportantDataActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_vip_loading_important_data;
    }

    @Override
    protected void initView() {
        try {
            // If the GIF resource cannot be read, the IOException is only printed and the image
            // view gets no animation.
            drawable = new GifDrawable(getResources(), R.drawable.gif_loading);
            ivLoading.setImageDrawable(drawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // The flag is true when PeopleHelper holds no VIP info yet; the retry dialog reads it
        // again the same way.
        loadInfo(PeopleHelper.getInstance().getVipInfo() == null);
    }

    // Loads the people lists, then syncs objects, then opens the main screen; offers a retry on failure.
    private void loadInfo(final boolean checkVip) {
        // Each flatMap starts only after the previous step emits, and each request is composed
        // with RxSchedulers.ioToMainTransformer() before its response is handled.
        subscription = Observable.just(checkVip)
                .flatMap(aBoolean -> HttpHelper.getApiService().getListPeoples(PeopleReqParamUtil.getListPeoples()).compose(RxSchedulers.ioToMainTransformer()))
                .flatMap(listPeoplesResponse -> {
                    // A response whose success() is false becomes an error, which skips the sync
                    // and goes to the retry dialog. On success the lists are saved before the sync
                    // request is built, so getSyncParam runs after savePeoples.
                    if (listPeoplesResponse.success()) {
                        PeopleHelper.getInstance().savePeoples(listPeoplesResponse.getCareforList(), listPeoplesResponse.getGuardianList());
                        return Observable.just("");
                    } else {
                        return Observable.error(new Throwable());
                    }
                })
                .flatMap(aBoolean -> HttpHelper.getApiService()
                        .syncObject(ReqParamUtil.getSyncParam())
                        .compose(RxSchedulers.ioToMainTransformer())
                ).flatMap(syncResponse -> {
            // doNext runs only after a successful sync. The boolean passed on is true when no VIP
            // info is stored even after the sync.
            if (syncResponse.success()) {
                syncResponse.doNext();
                return Observable.just(PeopleHelper.getInstance().getVipInfo() == null);

            } else {
                return Observable.error(new Throwable());
            }
        })
                .subscribe(aBoolean -> {
                    // Both branches open MainActivity and finish. The non-VIP branch also stops
                    // the GIF, and first walks the cared-for list calling isVip(p), stopping at
                    // the first person for whom it returns true.
                    if (!PeopleHelper.getInstance().isVip()) {
                        for (PeopleModel p : PeopleHelper.getInstance().getPeopleICareForList()) {
                            boolean vip = PeopleHelper.getInstance().isVip(p);
                            if (vip) break;
                        }
                        drawable.stop();
                        MainActivity.open(LoadingImportantDataActivity.this);
                    } else {
                        MainActivity.open(LoadingImportantDataActivity.this);
                    }
                    // Finishing after starting MainActivity takes this loader off the back stack,
                    // so Back does not return to it.
                    finish();
                }, throwable -> {
                    // Errors from both requests and from both success checks all end here.
                    showRetryDialog();
                });


    }

    private void showRetryDialog() {
        // Because the dialog is not cancelable, its only way out is the retry button, which reruns
        // loadInfo with a freshly read VIP flag.
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.active_vip_network_error)
                .setPositiveButton(R.string.try_again, (dialog, which) -> loadInfo(PeopleHelper.getInstance().getVipInfo() == null))
                .setCancelable(false).show();

    }

    @Override
    protected void onDestroy() {
        // The null check covers a chain that was never started. Unsubscribing stops callbacks that
        // would open MainActivity or show a dialog after the activity is destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

}
