/*
 * Checks a binder round trip inside one process. An EchoProxy built directly on an EchoStub writes
 * a string request, the stub answers with the transaction code and that string, and the proxy
 * reads the answer back. The second test gives the proxy a descriptor other than the stub's, and
 * the call must end in a SecurityException.
 */
package ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
    static final String DESCRIPTOR = "ipc.Echo";

    static class EchoStub extends RemoteStub {
        EchoStub() {
            super(DESCRIPTOR);
        }

        @Override
        protected boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags) {
            reply.writeNoException();
            // Joins the code and the request text with a colon, so code 7 with "hello" gives
            // "7:hello", the value the first test expects.
            reply.writeString(code + ":" + data.readString());
            return true;
        }
    }

    static class EchoProxy extends RemoteProxy {
        EchoProxy(IBinder binder, String descriptor) {
            super(binder, descriptor);
        }

        String echo(String text) throws RemoteException {
            Parcel request = newRequestParcel();
            request.writeString(text);
            Parcel reply = transactAndRead(7, request);
            String answer = reply.readString();
            // The reply is recycled only after its string has been read out of it.
            reply.recycle();
            return answer;
        }
    }

    @Test
    public void callReachesTheStubAndItsReplyComesBack() throws Exception {
        assertEquals("7:hello", new EchoProxy(new EchoStub(), DESCRIPTOR).echo("hello"));
    }

    @Test
    public void requestWithAnotherInterfaceTokenIsRefused() {
        assertThrows(SecurityException.class, () -> new EchoProxy(new EchoStub(), "ipc.Other").echo("hello"));
    }
}
