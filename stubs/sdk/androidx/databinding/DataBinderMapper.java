// Stand-in for androidx.databinding.DataBinderMapper of the Data Binding runtime
// (androidx.databinding:databinding-runtime is not served by the package registry). Called
// members only: the app's generated mapper only lists the mappers it depends on.
package androidx.databinding;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
