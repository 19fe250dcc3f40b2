/*
 * Lets the user choose which controls appear and in what order, moving icons between an available
 * list and a selected list. On creation a single background task loads the saved controls and all
 * icons, splits the icons between the two lists, then builds both adapters. A main-thread step
 * then installs the adapters, shows the content and enables drag reordering. Each add or remove
 * callback from the adapters moves one icon between the lists, notifies both adapters, and
 * persists the selection through saveList. Adds are limited to twelve selected items and removes
 * stop at four.
 */
package com.peltero.ios_control_center.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltero.ios_control_center.BaseActivity;
import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.SharedPreferenceUtils;
import com.peltero.ios_control_center.Utils;
import com.peltero.ios_control_center.adapter.MoreAppAdapter;
import com.peltero.ios_control_center.adapter.SelectedAdapter;
import com.peltero.ios_control_center.ads.AdManager;
import com.peltero.ios_control_center.ads.NativeAdAdmob;
import com.peltero.ios_control_center.listener.OnDialogListener;
import com.peltero.ios_control_center.listener.OnStartDragListener;
import com.peltero.ios_control_center.listener.SimpleItemTouchHelperCallback;
import com.peltero.ios_control_center.model.ItemControl;
import com.peltero.ios_control_center.model.ItemIcon;
import com.peltero.ios_control_center.ui.dialog.LoadingDialog;
import com.peltero.ios_control_center.ui.dialog.RecordSettingDialog;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives drag starts from SelectedAdapter, add requests from MoreAppAdapter and remove requests
 * from SelectedAdapter. All of these index into the two list fields below.
 */
public class FavoriteControlActivity extends BaseActivity implements OnStartDragListener, MoreAppAdapter.OnAddActionItem , SelectedAdapter.OnRemoveActionItem {
    private NestedScrollView rootView;
    RecyclerView recyclerViewAllApp, recyclerViewChoose;
    private SelectedAdapter includeAdapter;
    private MoreAppAdapter moreAppAdapter;
    /**
     * Selected icons in display order; saveList writes them back in this same order.
     */
    private ArrayList<ItemIcon> itemsSelected = new ArrayList<>();
    /**
     * Icons not yet selected; an icon lives in exactly one of the two lists.
     */
    private ArrayList<ItemIcon> items_moreApps = new ArrayList<>();
    /**
     * A single background thread, so each load task runs alone and off the main thread; it ends
     * with the screen.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Context mContext;
    private LoadingDialog dialogLoad;
    /**
     * Stays null until the background load has attached it, so drags requested before then are
     * ignored.
     */
    private ItemTouchHelper touchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_control);
        this.mContext = this;
        initToolbar();
        AdManager.EdgetoEdge(this);
        initViews();
        NativeAdAdmob.showNativeBanner3(this,null);
        AdManager.YandexInterstitialAd(this);
        // The icon lists are built off the main thread, and the dialog, the adapters, the visibility
        // change and the drag helper are all applied back on the main thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogLoad = new LoadingDialog(FavoriteControlActivity.this);
                        dialogLoad.show();
                    }
                });
                // Both lists are replaced on the worker thread, before the adapters exist, so no
                // adapter ever sees a list that is still being filled.
                itemsSelected = new ArrayList<>();
                ArrayList<ItemControl> arrControl = Utils.getArrControl(FavoriteControlActivity.this);
                items_moreApps = Utils.getAllIcon(FavoriteControlActivity.this);

                // Controls with no package match an icon by type; the others need both package and
                // class name to match. A saved control with no matching icon is dropped, and a
                // duplicate control finds nothing because its icon was already moved.
                for (ItemControl control : arrControl) {
                    for (ItemIcon icon : items_moreApps) {
                        if (control.pkg == null && control.type == icon.type) {
                            itemsSelected.add(icon);
                            items_moreApps.remove(icon);
                            // The break leaves the inner for-each right after the removal;
                            // continuing to iterate the list just modified would throw
                            // ConcurrentModificationException.
                            break;
                        } else if (control.pkg != null && control.className != null && control.pkg.equals(icon.pkg) && control.className.equals(icon.className)) {
                            itemsSelected.add(icon);
                            items_moreApps.remove(icon);
                            break;
                        }
                    }
                }

                // Khởi tạo các adapter

                moreAppAdapter = new MoreAppAdapter(FavoriteControlActivity.this, items_moreApps, FavoriteControlActivity.this);

                // The activity is passed twice, once as the drag-start listener and once as the
                // remove callback.
                includeAdapter = new SelectedAdapter(FavoriteControlActivity.this, FavoriteControlActivity.this, itemsSelected, FavoriteControlActivity.this);

                // Cập nhật giao diện người dùng trong luồng chính
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Kiểm tra trạng thái của Activity để tránh lỗi
                        if (!isFinishing() && !isDestroyed()) {
                            // Đóng dialog nếu nó đang hiển thị
                            if (dialogLoad != null && dialogLoad.isShowing()) {
                                dialogLoad.cancel();
                            }

                            recyclerViewAllApp.setAdapter(moreAppAdapter);
                            recyclerViewChoose.setAdapter(includeAdapter);

                            // Hiển thị các view
                            if (rootView != null) {
                                rootView.setVisibility(View.VISIBLE);
                            }

                            // Khởi tạo và gắn ItemTouchHelper
                            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(includeAdapter);
                            touchHelper = new ItemTouchHelper(callback);
                            touchHelper.attachToRecyclerView(recyclerViewChoose);

                        } else {
                            Log.e("UIUpdate", "Activity is not attached or has been destroyed.");
                        }
                    }
                });
            }
        });

    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }
    }
    private void initViews() {
        rootView = findViewById(R.id.nestedScrollView);
        recyclerViewAllApp = findViewById(R.id.list_apps);
        recyclerViewAllApp.setHasFixedSize(false);
        recyclerViewAllApp.setLayoutManager(new LinearLayoutManager(this));

        recyclerViewChoose = findViewById(R.id.list_choose);
        recyclerViewChoose.setHasFixedSize(false);
        recyclerViewChoose.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * position must be the index of addAction in items_moreApps, because removal is by index while
     * the list receives addAction itself. Out-of-range positions are logged and nothing changes.
     */
    public void doInsert(final ItemIcon addAction, int position) {
        if (position < 0 || position >= items_moreApps.size()) {
            Log.e("doInsert", "Invalid position: " + position);
            return;
        }

        items_moreApps.remove(position); // Xóa item khỏi danh sách nguồn
        moreAppAdapter.notifyItemRemoved(position); // Thông báo UI

        itemsSelected.add(addAction); // Thêm vào danh sách đích
        // The new icon is appended, so it appears last in the selected list; for example, with 6
        // selected the insert is reported at index 6.
        includeAdapter.notifyItemInserted(itemsSelected.size() - 1); // Thông báo UI

        saveList(); // Cập nhật dữ liệu
    }


    /**
     * Rebuilds the saved control list from scratch in the current selected order, then starts the
     * service with intent code 14.
     */
    public void saveList() {
        ArrayList<ItemControl> listItem = new ArrayList<>();
        for (ItemIcon item : this.itemsSelected) {
            listItem.add(new ItemControl(item.type, item.pkg, item.className));
        }
        Utils.putArrControl(this, listItem);
        startService(Utils.makeIntent(this, 14));
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // touchHelper is null until loading finishes.
        if (touchHelper != null) {
            touchHelper.startDrag(viewHolder);
        }
    }

    @Override
    public void addActionItem(final ItemIcon addAction, final int position) {
        // The check runs before the add, so at 11 selected one more is allowed and at 12 the toast
        // is shown; the limit is therefore 12.
        if (itemsSelected.size() > 11) {
            Toast.makeText(this, getString(R.string.customize_note_max), Toast.LENGTH_SHORT).show();
        } else {
            if (addAction != null) {
                // A type 5 item is added at once only if the setup_screen_record flag is set.
                // Otherwise the dialog opens first, and cancelling leaves the item unselected.
                if (addAction.type == 5) {
                    if (SharedPreferenceUtils.getInstance(this.mContext).getBoolean("setup_screen_record", false)) {
                        doInsert(addAction, position);
                    } else {
                        new RecordSettingDialog(this, new OnDialogListener() {

                            @Override
                            public void onOkClick() {
                                // The settings screen is opened and the item is inserted without
                                // waiting for that screen's result.
                                startActivity(new Intent(FavoriteControlActivity.this, VideoSettingActivity.class));
                                doInsert(addAction, position);
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        }).show();
                    }
                } else {
                    doInsert(addAction, position);
                }
            }
        }
    }

    @Override
    public void removeActionItem(ItemIcon removeAction, int position) {
        // The check runs before the removal, so at 5 selected one removal is allowed (leaving 4)
        // and at 4 the toast is shown.
        if (this.itemsSelected.size() < 5) {
            Toast.makeText(this, getString(R.string.customize_note_min), Toast.LENGTH_SHORT).show();
        } else if (position < 0 || position >= this.itemsSelected.size()) {
            Log.e("RemoveActionItem", "Invalid position: " + position);
        } else {
            this.itemsSelected.remove(position);
            this.includeAdapter.notifyItemRemoved(position);
            // A removed icon goes to the top of the available list, at index 0.
            this.items_moreApps.add(0, removeAction);
            this.moreAppAdapter.notifyItemInserted(0);
            saveList();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar up arrow is handled here; any other item falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown lets a running load task finish; its main-thread step then sees the destroyed
        // state and only logs.
        executor.shutdown();
    }
}
