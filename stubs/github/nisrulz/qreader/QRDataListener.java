// Stand-in for the QREader library's QRDataListener (github.nisrulz.qreader.QRDataListener; the library is refused
// by the registry): called, on a worker thread, with the text of each QR code read from the camera preview.
package github.nisrulz.qreader;

public interface QRDataListener {
    void onDetected(String data);
}
