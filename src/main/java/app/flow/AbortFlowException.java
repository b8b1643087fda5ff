package app.flow;

import kotlinx.coroutines.flow.FlowCollector;

import java.util.concurrent.CancellationException;

/**
 * Thrown only to stop collection early; it is a CancellationException, so cancellation handling
 * treats it as cancellation.
 */
public final class AbortFlowException extends CancellationException {
   /**
    * Marks which collector raised the abort so only that collector's handler absorbs it. Transient
    * keeps it out of serialization.
    */
   public final transient FlowCollector owner;

   public AbortFlowException(FlowCollector owner) {
      super("Flow was aborted, no more elements needed");
      this.owner = owner;
   }

   // Used only for control flow, so no stack trace is recorded.
   @Override
   public Throwable fillInStackTrace() {
      this.setStackTrace(new StackTraceElement[0]);
      return this;
   }
}
