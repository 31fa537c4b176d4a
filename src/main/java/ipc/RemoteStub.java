package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {
    protected RemoteStub(String descriptor) {
        // Registers this object as the local interface for the descriptor, so in-process lookups
        // get it directly.
        this.attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION that Binder does not handle fall through to
        // onCustomTransact. User-range codes must carry this descriptor, or enforceInterface throws.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            // Codes above the user range go to Binder first
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        }
        else {
            // Validate descriptor
            data.enforceInterface(this.getInterfaceDescriptor());
        }

        return this.onCustomTransact(code, data, reply, flags);
    }

    /**
     * Returning false reports an unrecognised code.
     */
    protected boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags) {
        return false;
    }
}
