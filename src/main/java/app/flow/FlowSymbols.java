/*
 * Three named marker symbols, each a distinct instance that code can compare by identity to tell
 * it from ordinary values.
 */
package app.flow;

import kotlinx.coroutines.internal.Symbol;

public abstract class FlowSymbols {
   public static final Symbol nullSymbol;
   public static final Symbol uninitializedSymbol;
   public static final Symbol doneSymbol;

   static {
      nullSymbol = new Symbol("NULL");
      uninitializedSymbol = new Symbol("UNINITIALIZED");
      doneSymbol = new Symbol("DONE");
   }
}
