// Stand-in for QREader's listener interface (the QREader library is served by no registry here).
// It receives the decoded text of a QR code; see QREader for how a run feeds one.
package github.nisrulz.qreader;

public interface QRDataListener {

    void onDetected(String data);
}
