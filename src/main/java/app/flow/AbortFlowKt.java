package app.flow;

import kotlinx.coroutines.flow.FlowCollector;

public abstract class AbortFlowKt {
   // Rethrows the exception unless it was raised for the given collector.
   public static final void checkOwnership(AbortFlowException exception, FlowCollector owner) {
      // Compares references, so only the very same collector instance counts as owner.
      if (exception.owner != owner) {
         throw exception;
      }
   }
}
