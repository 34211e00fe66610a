// Stand-in for the bizsocket library (not served): makes an annotated service interface whose methods return Observables of socket requests.
package bizsocket.rx2;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

import bizsocket.base.JSONRequestConverter;
import bizsocket.base.JSONResponseConverter;
import bizsocket.base.QueryMap;
import bizsocket.base.RequestConverter;
import bizsocket.base.ResponseConverter;
import bizsocket.base.Tag;
import bizsocket.core.AbstractBizSocket;
import bizsocket.core.RequestContext;
import bizsocket.core.ResponseHandler;
import bizsocket.tcp.Packet;
import bizsocket.tcp.Request;
import io.reactivex.Observable;
import okio.ByteString;

/**
 * Each method must carry bizsocket.base.Request and return Observable&lt;T&gt;. Subscribing sends
 * one request with the method's command, the QueryMap argument as body and the Tag argument as
 * tag; the answer, converted to T, is emitted once and the Observable completes. Disposing removes
 * the request from the queue. The request carries the method under the attachment "method".
 */
public class BizSocketRxSupport {
    private final AbstractBizSocket bizSocket;
    private final RequestConverter requestConverter;
    private final ResponseConverter responseConverter;

    BizSocketRxSupport(Builder builder) {
        if (builder.bizSocket == null) {
            throw new IllegalStateException("bizSocket == null");
        }
        this.bizSocket = builder.bizSocket;
        this.requestConverter = builder.requestConverter != null ? builder.requestConverter : new JSONRequestConverter();
        this.responseConverter = builder.responseConverter != null ? builder.responseConverter : new JSONResponseConverter();
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("service must be an interface: " + service);
        }
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "toString":
                            return service.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                        default:
                            return method.invoke(this, args);
                    }
                }
                return invokeRequest(method, args);
            }
        };
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, handler);
    }

    private Observable<Object> invokeRequest(final Method method, Object[] args) {
        bizsocket.base.Request annotation = method.getAnnotation(bizsocket.base.Request.class);
        if (annotation == null) {
            throw new IllegalArgumentException("missing @Request on " + method);
        }
        Object tag = null;
        Object query = null;
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        for (int i = 0; i < parameterAnnotations.length; i++) {
            for (Annotation parameterAnnotation : parameterAnnotations[i]) {
                if (parameterAnnotation instanceof Tag) {
                    tag = args[i];
                } else if (parameterAnnotation instanceof QueryMap) {
                    query = args[i];
                }
            }
        }
        final Type responseType = responseType(method);
        final Request request = new Request.Builder()
                .tag(tag)
                .command(annotation.cmd())
                .description(annotation.desc())
                .body(requestConverter.convert(query))
                .attach("method", method)
                .build();
        return Observable.create(emitter -> {
            final RequestContext requestContext = bizSocket.request(request, new ResponseHandler() {
                @Override
                public void sendSuccessMessage(int command, ByteString body, Packet packet) {
                    Object result;
                    try {
                        result = responseConverter.convert(command, body, responseType, packet);
                    } catch (Throwable error) {
                        emitter.tryOnError(error);
                        return;
                    }
                    if (result == null) {
                        emitter.tryOnError(new NullPointerException("the answer to cmd " + command + " converted to null"));
                        return;
                    }
                    emitter.onNext(result);
                    emitter.onComplete();
                }

                @Override
                public void sendFailureMessage(int command, Throwable error) {
                    emitter.tryOnError(error);
                }
            });
            emitter.setCancellable(() -> bizSocket.getRequestQueue().removeRequestContext(requestContext));
        });
    }

    private static Type responseType(Method method) {
        Type returnType = method.getGenericReturnType();
        if (returnType instanceof ParameterizedType
                && ((ParameterizedType) returnType).getRawType() == Observable.class) {
            return ((ParameterizedType) returnType).getActualTypeArguments()[0];
        }
        if (method.getReturnType() != Observable.class) {
            throw new IllegalArgumentException("service methods must return Observable: " + method);
        }
        return Object.class;
    }

    public static class Builder {
        private AbstractBizSocket bizSocket;
        private RequestConverter requestConverter;
        private ResponseConverter responseConverter;

        public Builder bizSocket(AbstractBizSocket bizSocket) {
            this.bizSocket = bizSocket;
            return this;
        }

        public Builder requestConverter(RequestConverter requestConverter) {
            this.requestConverter = requestConverter;
            return this;
        }

        public Builder responseConverter(ResponseConverter responseConverter) {
            this.responseConverter = responseConverter;
            return this;
        }

        public BizSocketRxSupport build() {
            return new BizSocketRxSupport(this);
        }
    }
}
