/*
 * Lists the stored albums whose privacy flag matches the static isPrivacy. It also creates a new
 * album from imported file paths or, when isAdd is set, merges the static listPath into the album
 * the user taps. All albums live in SPUtil as one List<AlbumBean>, which is read, changed and
 * written back whole, and onResume reloads it each time the screen returns. Creating an album runs
 * from the add icon, to a bottom dialog whose list starts with an empty import entry, to
 * ImportFileActivity (request 1001), and then on confirm saves the album and opens
 * AlbumDetailsActivity.
 */
package flc.ast.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.kuailiain.sheng.R;

import adapter.AlbumAdapter;
import adapter.AlbumFileAdapter;

import com.blankj.utilcode.util.TimeUtils;

import flc.ast.BaseAc;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import bean.AlbumBean;
import bean.AlbumFileBean;

import databinding.ActivityAlbumLibBinding;

import stark.common.basic.utils.SPUtil;
import stark.common.basic.view.container.StkRecycleView;

public class AlbumLibActivity extends BaseAc<ActivityAlbumLibBinding> {

    /**
     * Read in initView, initData and getAlbumData, so it must be set before the activity starts;
     * it picks which stored albums are shown and is stamped on any album created here.
     */
    public static boolean isPrivacy;
    /**
     * Paths merged into the tapped album by addToAlbum; this class only reads it.
     */
    public static List<String> listPath = new ArrayList<>();
    /**
     * Chooses what an album tap does: true merges listPath into it, false opens its details.
     */
    public static boolean isAdd;
    /**
     * Filtered subset rebuilt on every getAlbumData call and handed to albumAdapter.
     */
    private List<AlbumBean> listShow = new ArrayList<>();
    private AlbumAdapter albumAdapter;
    private AlbumFileAdapter dataAdapter;
    /**
     * Backing list of the create dialog; while the dialog is open, index 0 holds the empty import
     * entry, so the real selections start at index 1.
     */
    private List<String> listSel = new ArrayList<>();
    /**
     * Shown only by addToAlbum and not cancelable, so its close icon is the only way to leave it.
     */
    private Dialog myAddComDialog;
    private ImageView comClose;
    private Dialog myCreateDialog;
    private EditText createName;

    @Override
    public int onCreate() {
        return R.layout.activity_album_lib;
    }

    @Override
    public void initView() {
        // Tapping the title closes the screen.
        mDataBinding.tvAlbumLibTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDataBinding.ivAlbumLibAdd.setOnClickListener(this);
        mDataBinding.rvAlbumLibList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        albumAdapter = new AlbumAdapter();
        mDataBinding.rvAlbumLibList.setAdapter(albumAdapter);
        albumAdapter.setOnItemClickListener(this);
        // Copied to the adapter before any list is set, so the first bind already sees the flag.
        albumAdapter.isPrivacy = isPrivacy;
        // Both dialogs are built once here and reused on every show.
        createDialog();
        addComDialog();
    }

    private void addComDialog() {
        myAddComDialog = new Dialog(mContext, R.style.DialogStyle);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_com, null);
        myAddComDialog.setContentView(dialogView);
        myAddComDialog.setCancelable(false);
        Window window = myAddComDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // Dialog is 90% of screen width, e.g. 1080 px wide gives 972 px.
        params.width = (int) (dm.widthPixels * 0.9);
        window.setAttributes(params);
        comClose = dialogView.findViewById(R.id.ivDialogComClose);
        comClose.setOnClickListener(this);
    }

    private void createDialog() {
        myCreateDialog = new Dialog(mContext, R.style.DialogStyle);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_create, null);
        myCreateDialog.setContentView(dialogView);
        Window window = myCreateDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (dm.widthPixels * 0.9);
        // With bottom gravity, y lifts the dialog 50 px above the bottom edge.
        params.y = 50;
        window.setAttributes(params);
        createName = dialogView.findViewById(R.id.etDialogCreateText);
        ImageView createCancel = dialogView.findViewById(R.id.ivDialogCreateCancel);
        ImageView createRight = dialogView.findViewById(R.id.ivDialogCreateRight);
        createCancel.setOnClickListener(this);
        createRight.setOnClickListener(this);
        StkRecycleView dialogList = dialogView.findViewById(R.id.rvDialogCreateList);
        // Selected files are shown in three columns.
        dialogList.setLayoutManager(new GridLayoutManager(mContext, 3));
        dataAdapter = new AlbumFileAdapter();
        dialogList.setAdapter(dataAdapter);
        dataAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        mDataBinding.tvAlbumLibTitle.setText(isPrivacy ? R.string.privacy_album : R.string.album_lib);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading here makes albums created or changed on other screens appear on return.
        getAlbumData();
    }

    private void getAlbumData() {
        listShow.clear();
        // Yields null when nothing is stored yet; that case falls through to the empty view.
        List<AlbumBean> listAll = SPUtil.getObject(mContext, new TypeToken<List<AlbumBean>>() {
        }.getType());
        if (listAll != null) {
            if (listAll.size() > 0) {
                for (AlbumBean albumBean : listAll) {
                    // Only albums whose flag equals the current mode are kept, so private and
                    // normal albums never mix.
                    if (albumBean.isPrivacy == isPrivacy) {
                        listShow.add(albumBean);
                    }
                }
            }
        }
        // Toggles between the list and the no-data view; an empty result leaves the adapter's old
        // list untouched but hidden.
        if (listShow.size() > 0) {
            albumAdapter.setList(listShow);
            mDataBinding.rvAlbumLibList.setVisibility(View.VISIBLE);
            mDataBinding.albumLibNoData.setVisibility(View.GONE);
        } else {
            mDataBinding.rvAlbumLibList.setVisibility(View.GONE);
            mDataBinding.albumLibNoData.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.ivAlbumLibAdd:
                // Each open starts a fresh selection; files picked in an earlier open are dropped.
                listSel.clear();
                // the empty entry serves as the import button in the dialog list
                listSel.add("");
                dataAdapter.setList(listSel);
                myCreateDialog.show();
                break;
            case R.id.ivDialogComClose:
                myAddComDialog.dismiss();
                finish();
                break;
            case R.id.ivDialogCreateCancel:
                myCreateDialog.dismiss();
                break;
            case R.id.ivDialogCreateRight:
                // Trimmed, so a name of only spaces is rejected as empty.
                String name = createName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort(R.string.please_input_album_name);
                } else {
                    // Greater than 1 because entry 0 is the import entry; one real file gives size
                    // 2.
                    if (listSel.size() > 1) {
                        myCreateDialog.dismiss();
                        showDialog(getString(R.string.add_album_ing));
                        addAlbumData(name);
                    } else {
                        ToastUtils.showShort(R.string.please_import_file);
                    }
                }
                break;
        }
    }

    private void addAlbumData(String album) {
        // drop the empty import entry
        listSel.remove(0);
        // Each path becomes an AlbumFileBean with the false flag.
        List<AlbumFileBean> list = new ArrayList<>();
        for (String path : listSel) {
            list.add(new AlbumFileBean(path, false));
        }
        List<AlbumBean> listNew = new ArrayList<>();
        // The current time string becomes the album id that addToAlbum later matches against.
        AlbumBean albumBean = new AlbumBean(TimeUtils.getNowString(), isPrivacy, album, list);
        listNew.add(albumBean);
        List<AlbumBean> listAll = SPUtil.getObject(mContext, new TypeToken<List<AlbumBean>>() {
        }.getType());
        // Appends to the stored list when it has albums; otherwise the stored value becomes a
        // one-album list.
        if (listAll != null) {
            if (listAll.size() > 0) {
                listAll.addAll(listNew);
                SPUtil.putObject(mContext, listAll, new TypeToken<List<AlbumBean>>() {
                }.getType());
            } else {
                SPUtil.putObject(mContext, listNew, new TypeToken<List<AlbumBean>>() {
                }.getType());
            }
        } else {
            SPUtil.putObject(mContext, listNew, new TypeToken<List<AlbumBean>>() {
            }.getType());
        }
        // After 500 ms the progress dialog is hidden and the new album is passed through the
        // static myBean before opening its details.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                AlbumDetailsActivity.myBean = albumBean;
                startActivity(AlbumDetailsActivity.class);
            }
        }, 500);
    }

    /**
     * Merges the static listPath into the album whose id equals albumId, and saves every stored
     * album back. The close button stays disabled until the 500 ms delay ends. Because the dialog is
     * not cancelable, the close button is its only way out, and it finishes this activity.
     */
    private void addToAlbum(String albumId) {
        comClose.setEnabled(false);
        myAddComDialog.show();
        List<AlbumBean> listAll = SPUtil.getObject(mContext, new TypeToken<List<AlbumBean>>() {
        }.getType());
        if (listAll != null) {
            if (listAll.size() > 0) {
                for (AlbumBean albumBean : listAll) {
                    if (albumBean.id.equals(albumId)) {
                        // New paths go first, then existing ones, and the LinkedHashSet keeps each
                        // first occurrence; e.g. listPath [a, b] and files [b, c] give [a, b, b,
                        // c] and then [a, b, c].
                        ArrayList<String> listStr = new ArrayList<>(listPath);
                        List<AlbumFileBean> alBeans = albumBean.files;
                        for (AlbumFileBean alBean : alBeans) {
                            listStr.add(alBean.path);
                        }
                        // remove duplicate paths while keeping order
                        Set<String> set = new LinkedHashSet<>(listStr);
                        ArrayList<String> listL = new ArrayList<>(set);
                        ArrayList<AlbumFileBean> listNew = new ArrayList<>();
                        for (String path : listL) {
                            // Every file, including ones already in the album, is rebuilt with
                            // false as its second value, so an earlier true is not kept.
                            listNew.add(new AlbumFileBean(path, false));
                        }
                        albumBean.files = listNew;
                    }
                }
                // The whole list is written back even when no album id matched.
                SPUtil.putObject(mContext, listAll, new TypeToken<List<AlbumBean>>() {
                }.getType());
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                comClose.setEnabled(true);
                // Once enabled, the close icon switches image to show the merge is done.
                comClose.setImageResource(R.drawable.awanc);
            }
        }, 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of the import request with RESULT_OK are used; other results leave the
        // selection unchanged.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            List<String> list = (List<String>) data.getSerializableExtra("ListPath");
            if (list != null) {
                if (list.size() > 0) {
                    // Paths are appended after the import entry without checking, so a path
                    // imported twice appears twice.
                    listSel.addAll(list);
                    dataAdapter.setList(listSel);
                }
            }
        }
    }

    @Override
    public void onItemClickCallback(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Both adapters share this callback, so they are told apart by identity.
        if (adapter == albumAdapter) {
            if (isAdd) {
                addToAlbum(albumAdapter.getItem(position).id);
            } else {
                AlbumDetailsActivity.myBean = albumAdapter.getItem(position);
                startActivity(AlbumDetailsActivity.class);
            }
        } else if (adapter == dataAdapter) {
            // The empty item is the import entry; tapping it opens the file picker instead of
            // removing anything.
            if (TextUtils.isEmpty(dataAdapter.getItem(position))) {
                startActivityForResult(new Intent(this, ImportFileActivity.class), 1001);
            } else {
                // remove(Object) drops the first equal path only, and the import entry never
                // reaches this branch, so it stays at index 0.
                listSel.remove(dataAdapter.getItem(position));
                dataAdapter.setList(listSel);
            }
        }
    }
}
