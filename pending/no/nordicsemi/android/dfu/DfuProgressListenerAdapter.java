// Compile-only shell (pending/): replaced when its issue writes the class.
package no.nordicsemi.android.dfu;

public class DfuProgressListenerAdapter implements DfuProgressListener {
    @Override
    public void onDeviceConnecting(String deviceAddress) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onDeviceDisconnecting(String deviceAddress) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onDfuProcessStarting(String deviceAddress) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onEnablingDfuMode(String deviceAddress) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onFirmwareValidating(String deviceAddress) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onDfuCompleted(String deviceAddress) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onDfuAborted(String deviceAddress) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onError(String deviceAddress, int error, int errorType, String message) {
        throw new UnsupportedOperationException();
    }
}
