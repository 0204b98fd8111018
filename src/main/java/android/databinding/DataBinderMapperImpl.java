package android.databinding;

/**
 * As the data-binding compiler generates it: the mapper that DataBindingUtil instantiates, merging
 * this app's mapper with those it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.melrarel.gpsmap.DataBinderMapperImpl());
  }
}
