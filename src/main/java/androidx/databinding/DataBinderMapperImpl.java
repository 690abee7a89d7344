package androidx.databinding;

/**
 * As the data-binding compiler writes it: DataBindingUtil loads this class by name.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.bratalia.privatedomain.DataBinderMapperImpl());
  }
}
