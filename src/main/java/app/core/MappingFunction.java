/*
 * Function whose behaviour is chosen by kind. Kind 0 treats the input as a Throwable, reports it
 * under a fixed label through j0.s_2.C.g when the dm.i flag is true, and returns the payload as a
 * String. Any other kind stores the input into the fi1 payload's c field and returns that payload.
 */
package app.core;

import app.core.dm;
import app.core.fi1;
import app.core.kq1;
import app.core.vq;
import app.core.wq;
import app.core.yf0;

public final class MappingFunction implements kq1
{
   public final int kind;
   public final Object payload;

    public MappingFunction(Object payload, int kind)
    {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
   public final Object apply(Object input)
   {
       switch (this.kind)
       {
           case 0:
             Throwable error = (Throwable)input;
             wq config = vq.a;
             if ((Boolean) dm.i.i())
             {
               j0.s_2.C.g.g(error, "prepareClickUrl.attestation2");
             }
             return (String)this.payload;
           default:
               fi1 target = (fi1) this.payload;
               // The payload is changed in place, so every call on this instance overwrites the
               // same fi1.
               target.c = (yf0) input;
               return target;
       }
   }
}
