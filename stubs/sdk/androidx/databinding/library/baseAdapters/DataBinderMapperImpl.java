// Stand-in for the Data Binding base adapters' generated mapper
// (androidx.databinding:databinding-adapters is not served by the package registry). It binds no
// layout and depends on no other mapper.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
    public DataBinderMapperImpl() {
    }
}
