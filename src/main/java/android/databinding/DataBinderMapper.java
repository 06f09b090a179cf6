package android.databinding;

import android.view.View;

/**
 * The mapper the data binding runtime (library 1.3.1) creates with new DataBinderMapper() and
 * asks for bindings. This program's layouts are mapped by DataBinderMapperImpl, to which every
 * lookup is handed on.
 */
public class DataBinderMapper {
  static final int TARGET_MIN_SDK = 14;

  private DataBinderMapper mImpl;

  public DataBinderMapper() {
  }

  /**
   * The DataBinderMapperImpl is built on the first lookup and then kept; every method below hands
   * its arguments to it unchanged and returns its answer.
   */
  private DataBinderMapper impl() {
    if (mImpl == null) {
      mImpl = new DataBinderMapperImpl();
    }
    return mImpl;
  }

  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    return impl().getDataBinder(bindingComponent, view, layoutId);
  }

  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return impl().getDataBinder(bindingComponent, views, layoutId);
  }

  public int getLayoutId(String tag) {
    return impl().getLayoutId(tag);
  }

  public String convertBrIdToString(int id) {
    return impl().convertBrIdToString(id);
  }
}
