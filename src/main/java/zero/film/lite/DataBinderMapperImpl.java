package zero.film.lite;

import android.util.SparseIntArray;

import binding.BinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends BinderMapper {
  static {
    new SparseIntArray(0);
  }

  /**
   * Returns a one-element list: this app's mapper delegates only to the data binding base adapters
   * mapper.
   */
  @Override
  public final List getDataBinderMappers() {
    ArrayList result = new ArrayList<>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
