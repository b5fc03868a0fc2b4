package androidx.databinding;

/**
 * The mapper DataBindingUtil creates by name: it merges the app module's mapper, which brings in
 * the mappers of the other modules through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.mibelor.vphone.main.DataBinderMapperImpl());
  }
}
