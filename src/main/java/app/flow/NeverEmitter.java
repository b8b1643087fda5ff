/*
 * A singleton collector whose emit discards each value and returns Unit at once, so it never
 * suspends.
 */
package app.flow;

import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public final class NeverEmitter implements FlowCollector {
   public static final NeverEmitter INSTANCE;

   private NeverEmitter() {
   }

   @Override
   public Object emit(Object value, Continuation completion) {
      return Unit.INSTANCE;
   }

   static {
      INSTANCE = new NeverEmitter();
   }
}
