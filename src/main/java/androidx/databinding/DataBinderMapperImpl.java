package androidx.databinding;

/**
 * The mapper DataBindingUtil creates; it knows the app's layouts through the app mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.apps.just4laughs.DataBinderMapperImpl());
  }
}
