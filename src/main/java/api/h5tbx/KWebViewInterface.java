/*
 * Empty interface used as the return type of getBoxViewInstance.
 */
package api.h5tbx;

public interface KWebViewInterface {
}
