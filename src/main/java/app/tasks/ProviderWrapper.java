/*
 * Produces an object on each get according to kind. Kind 0 wraps the provided ReportClient in a
 * RequestWrapper, 1 wraps the provided string in a StringValue, and 2 wraps the provided set in a
 * SetHolder. Kind 3 builds a ConfigHolder around a ConfigWrapper of the delegate's create result,
 * and any other kind returns the ValueHolder's stored value. The source must have the type that
 * its kind casts to, or get throws ClassCastException.
 */
package app.tasks;

import java.util.Set;

import app.core.ConfigHolder;
import app.core.ConfigSource;
import app.core.ConfigWrapper;
import app.core.DelegatingProvider;
import app.core.InstanceFactory;
import app.core.InstanceProvider;
import app.core.ReportClient;
import app.core.SetHolder;
import app.core.SetProvider;
import app.core.StringValue;
import app.core.ValueHolder;

final public class ProviderWrapper implements InstanceFactory {
    public final Object source;
    public final int kind;

    public ProviderWrapper(Object source, int i){
        this.kind = i;
        this.source = source;
    }

    @Override
    public final Object get(){
        switch (this.kind){
            case 0:
            {
                return new RequestWrapper(((ReportClient)((InstanceProvider)this.source).get()));
            }
            case 1:
            {
                return new StringValue((String)((InstanceProvider)this.source).get());
            }
            case 2:
            {
                return new SetHolder((Set)((SetProvider)(InstanceProvider)this.source).get());
            }
            case 3:
            {
                return new ConfigHolder(new ConfigWrapper(((ConfigSource)((DelegatingProvider)(InstanceProvider)this.source).delegate).create()));
            }
            default:
            {
                return ((ValueHolder)this.source).value;
            }
        }
    }
}
