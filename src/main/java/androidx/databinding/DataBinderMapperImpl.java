package androidx.databinding;

/**
 * The merged mapper the data-binding compiler generates for the app module: DataBindingUtil
 * creates it by this name and it hands every layout to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Every layout is looked up in the app's own mapper, which is added once when this is
    // constructed.
    addMapper(new com.zenvevel.kr.app.DataBinderMapperImpl());
  }
}
