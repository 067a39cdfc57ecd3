/*
 * Registers the app's binding mapper with the merged mapper on construction, so the app's layouts
 * resolve.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil loads, in the form the data-binding compiler would write: it merges
 * the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.dravelor.videorecorder.supportrecorder.editor.DataBinderMapperImpl());
  }
}
