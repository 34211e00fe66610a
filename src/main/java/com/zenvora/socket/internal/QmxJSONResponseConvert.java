/*
 * Builds the value a caller expects from a received packet: when the target type is a
 * parameterized Response, it wraps the packet's text content and attaches the command number and
 * raw bytes; any other type goes to the base JSON converter.
 */
package com.zenvora.socket.internal;

import bizsocket.base.JSONResponseConverter;
import bizsocket.tcp.Packet;

import com.zenvora.socket.util.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okio.ByteString;

public class QmxJSONResponseConvert extends JSONResponseConverter {

    @Override
    public Object convert(int command, ByteString byteString, Type type, Packet packet) {
        // Only a generic type such as Response<X> matches here; a bare Response.class is a Class
        // rather than a ParameterizedType and falls through to super.
        if (type instanceof ParameterizedType) {
            Type rawType = ((ParameterizedType) type).getRawType();
            if (rawType == Response.class) {
                Response<String> response = new Response<>(packet.getContent());
                response.obj1 = command;
                response.obj2 = byteString;
                return response;
            }
        }
        return super.convert(command, byteString, type, packet);
    }
}
