// Stand-in for the Closeli camera SDK: a request a camera message is about.
package com.v3.clsdk.protocol;

public interface IXmppRequest {
    int getRequest();
}
