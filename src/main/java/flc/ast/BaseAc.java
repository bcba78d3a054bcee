/*
 * Fixes the start order of every screen: inflate the layout id the subclass returns, set it as
 * content, build the binding from the generic argument, then initView and initData. Clicks are
 * funneled into two overridable no-op callbacks, and at most one blocking progress dialog is
 * referenced at a time.
 */
package flc.ast;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the app's screens. It inflates the layout that {@link #onCreate()} names, builds the
 * binding of the generic argument from the root view, then runs initView and initData. View
 * clicks go to onClickCallback; row and child clicks of the adapters go to onItemClickCallback.
 */
public abstract class BaseAc<DB> extends AppCompatActivity implements View.OnClickListener,
        OnItemClickListener, OnItemChildClickListener {

    /**
     * Null until onCreate builds it, so subclasses may use it in initView and initData but not in
     * field initializers.
     */
    protected DB mDataBinding;
    protected Context mContext;
    private ProgressDialog progressDialog;

    /**
     * @return the layout id of the screen
     */
    public abstract int onCreate();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // This onCreate() is the abstract overload that returns a layout id, not the lifecycle
        // method enclosing it.
        View root = getLayoutInflater().inflate(onCreate(), null);
        setContentView(root);
        // Built before initView, so the hooks can read mDataBinding, as HomeActivity.initView
        // does.
        mDataBinding = createBinding(root);
        initView();
        initData();
    }

    @SuppressWarnings("unchecked")
    private DB createBinding(View root) {
        Type type = getClass().getGenericSuperclass();
        // Walks up from the runtime class to the first parameterized superclass; for HomeActivity
        // it is BaseAc<ActivityHomeBinding> at once, and a subclass of HomeActivity takes one step
        // more.
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        try {
            // The first type argument must be a concrete class; a type variable there fails this
            // cast.
            Class<?> cls = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
            return (DB) cls.getConstructor(View.class).newInstance(root);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure, such as no public View constructor, aborts onCreate instead
            // of leaving mDataBinding null.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onClick(View v) {
        onClickCallback(v);
    }

    public void onClickCallback(View v) {
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        onItemClickCallback(adapter, view, position);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Child clicks share the row callback, so subclasses tell them apart by the view passed
        // in.
        onItemClickCallback(adapter, view, position);
    }

    public void onItemClickCallback(BaseQuickAdapter<?, ?> adapter, View view, int position) {
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showDialog(String text) {
        // Dismissing first means a second showDialog replaces the earlier dialog rather than
        // losing its reference.
        dismissDialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(text);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so a repeated dismissDialog does nothing.
            progressDialog = null;
        }
    }
}
