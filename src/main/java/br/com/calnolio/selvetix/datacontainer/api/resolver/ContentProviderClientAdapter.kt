/*
 * Wraps a ContentProviderClient so that use blocks release it on exit, even when they throw.
 */
package br.com.calnolio.selvetix.datacontainer.api.resolver

import android.content.ContentProviderClient

class ContentProviderClientAdapter(val contentProviderClient: ContentProviderClient) : AutoCloseable {

    override fun close() {
        contentProviderClient.release()
    }

}
