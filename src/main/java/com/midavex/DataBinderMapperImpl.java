/*
 * Maps layout resource ids to data-binding classes for a single layout, textview_block_quote.
 * Unknown ids fall through to null, and collectDependencies adds the base adapters mapper so other
 * mappers can try them. A view must carry the layout tag the binding expects, or an exception is
 * thrown.
 */
package com.midavex;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.etauto.R;

import java.util.ArrayList;
import java.util.List;

import binding.TextviewBlockQuoteBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_TEXTVIEWBLOCKQUOTE = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.textview_block_quote, LAYOUT_TEXTVIEWBLOCKQUOTE);
  }
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray returns 0 for unknown ids, which is why only values above 0 are handled.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_TEXTVIEWBLOCKQUOTE: {
          // Only the tag for the first variant of this layout matches. Any other tag throws
          // IllegalArgumentException.
          if ("layout/textview_block_quote_0".equals(tag)) {
            return new TextviewBlockQuoteBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for textview_block_quote is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout, only the first view's tag is checked. Null is then returned either way.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
