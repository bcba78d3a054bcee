package stark.common.basic.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stands in for the maker's base fragment of this name. It inflates the layout that
 * {@link #onCreate()} returns, builds the binding named by the subclass's type argument, then runs
 * {@link #initView()} and {@link #initData()}. Clicks on views given {@code this} as listener go to
 * {@link #onClickCallback(View)}.
 *
 * @param <DB> the binding class: a plain class with a public {@code (View root)} constructor
 */
public abstract class BaseNoModelFragment<DB> extends Fragment implements View.OnClickListener {

    protected DB mDataBinding;
    protected Context mContext;
    protected Activity mActivity;

    /** The layout id of this page. */
    public abstract int onCreate();

    /** A number telling which page this is. */
    public abstract int getPageType();

    public abstract void initView();

    public abstract void initData();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(onCreate(), container, false);
        mDataBinding = createBinding(root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        onClickCallback(v);
    }

    /** Handles clicks on the views that have this fragment as their listener. */
    public void onClickCallback(View v) {
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    /**
     * Finds the binding class: the first type argument of the nearest parameterized superclass
     * that is a BaseNoModelFragment, and calls its (View) constructor.
     */
    @SuppressWarnings("unchecked")
    private DB createBinding(View root) {
        Class<?> cls = getClass();
        while (cls != null) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) type;
                if (BaseNoModelFragment.class.isAssignableFrom((Class<?>) pt.getRawType())) {
                    Class<?> bindingClass = (Class<?>) pt.getActualTypeArguments()[0];
                    try {
                        return (DB) bindingClass.getConstructor(View.class).newInstance(root);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException("Can't build " + bindingClass.getName(), e);
                    }
                }
            }
            cls = cls.getSuperclass();
        }
        return null;
    }
}
