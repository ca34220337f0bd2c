/*
 * Holds two untyped fields whose meaning depends on the constructor used. As a splitter, strategy
 * is an xq1 that produces the part iterator and options defaults to hq1.c. As an en callback,
 * strategy is an sr0 and options the fixed "_videoMediaView" key, which c() passes to L on the
 * sr0's g controller. a and b return null and d ignores events.
 */
package app.core;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import app.core.da0;
import app.core.en;
import app.core.hq1;
import app.core.iq1;
import app.core.jo0;
import app.core.sr0;
import app.core.vq1;
import app.core.xq1;

public final class StringSplitter implements en
{
   public Object options;
   public Object strategy;

   @Override
   public JSONObject a()
   {
      return null;
   }

   @Override
   public JSONObject b()
   {
      return null;
   }

   @Override
   public void d(MotionEvent event)
   {

   }

   @Override
   public void c()
   {
      // Casting strategy means c() only works on instances built from an sr0; on one built from an
      // xq1 it throws ClassCastException. Nothing happens when g is null.
      jo0 controller = ((sr0) this.strategy).g;
      if (controller != null)
      {
         String viewKey = (String) this.options;
         // L runs while holding the controller's monitor, so it is serialized with other code
         // locking the same controller.
         synchronized (controller)
         {
            controller.k.L(viewKey);
         }
         return;
      }
   }

   public static StringSplitter create(iq1 matcher)
   {
      return new StringSplitter(new r0.f(matcher, 7));
   }

   public Iterable splitToIterable(CharSequence sequence) {
      Objects.requireNonNull(sequence);
      // Rejects null early; the parts come from the vq1 wrapper over this splitter and the
      // sequence.
      return new vq1(this, sequence);
   }

   public Iterator iterator(CharSequence sequence) {
      xq1 splitStrategy = (xq1)this.strategy;
      return splitStrategy.i(this, sequence);
   }

   public List splitToList(CharSequence sequence) {
      Objects.requireNonNull(sequence);
      // Drains the strategy's iterator at once, so all parts are produced before returning.
      Iterator iterator = ((xq1)this.strategy).i(this, sequence);
      ArrayList parts = new ArrayList();

      while(iterator.hasNext()) {
         parts.add((String)iterator.next());
      }

      // The list cannot be changed; adding to it throws UnsupportedOperationException.
      return Collections.unmodifiableList(parts);
   }

   public StringSplitter(Map options, Map strategy)
   {
      this.options = options;
      this.strategy = strategy;
   }

   public StringSplitter(da0 options)
   {
      this.options = options;
   }

   public StringSplitter(sr0 strategy)
   {
      this.strategy = strategy;
      this.options =  "_videoMediaView";
   }

   public StringSplitter(xq1 splitStrategy) {
      hq1 defaultOptions = hq1.c;
      this.strategy = splitStrategy;
      this.options = defaultOptions;
   }
}
