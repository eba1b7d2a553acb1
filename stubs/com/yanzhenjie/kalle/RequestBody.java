// Stand-in for Kalle 0.1.7's RequestBody (com.yanzhenjie:kalle is served by no registry): what a
// request sends after its header lines.
package com.yanzhenjie.kalle;

import java.io.IOException;
import java.io.OutputStream;

public interface RequestBody {

    String contentType();

    void writeTo(OutputStream stream) throws IOException;
}
