package androidx.databinding;

/**
 * The app's merged binder mapper, which DataBindingUtil instantiates by this name. Each part with
 * data-binding layouts adds its module's mapper here when it comes into the build; MergedDataBinderMapper
 * adds each mapper's dependencies in turn.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.valdano.phonepecore.DataBinderMapperImpl());
    addMapper(new com.valdano.base.section.DataBinderMapperImpl());
    addMapper(new obsavex.DataBinderMapperImpl());
    addMapper(new com.valdano.rn.permissions.DataBinderMapperImpl());
    addMapper(new com.daltavia.DataBinderMapperImpl());
    addMapper(new com.valdano.pv.DataBinderMapperImpl());
    addMapper(new com.valdano.business.pv.DataBinderMapperImpl());
  }
}
