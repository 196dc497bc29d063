package com.norvodex.secnicguid.http;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The combined progress DownloadIntentService broadcasts for the home screen's cover maps.
 */
@RunWith(RobolectricTestRunner.class)
public class MultipleFileLoaderTest {

    @Test
    public void progressIsThePercentOfAllTheLoadersBytesAndExactly100WhenAllAreIn() {
        // 300 of 1200 bytes: 25, not the mean of the files' 20 % and 50 %.
        MultipleFileLoader loading = new MultipleFileLoader()
                .addFileLoadeer(loader(1000, 200))
                .addFileLoadeer(null)
                .addFileLoadeer(loader(200, 100));
        // The null entry is skipped rather than counted or thrown on, so only the two real
        // loaders' bytes make up the 25.
        assertEquals(25f, loading.progress(), 0);

        // Maps of real size: in float arithmetic 671089 of 671089 bytes came out as 99.99999, and
        // the service, waiting for 100, never sent it.
        MultipleFileLoader done = new MultipleFileLoader()
                .addFileLoadeer(loader(400000, 400000))
                .addFileLoadeer(loader(271089, 271089));
        // With a delta of 0, only exactly 100 passes; 99.99999 would fail.
        assertEquals(100f, done.progress(), 0);
    }

    /**
     * Gives a loader with its total and loaded byte counts set directly, so a test controls the
     * figures exactly.
     */
    private static FileLoader loader(long size, long loaded) {
        FileLoader loader = new FileLoader("https://www.scenic-guide.example/img/map/7.jpg", "maps", null);
        loader.setFileSize(size);
        loader.setLoadedSize(loaded);
        return loader;
    }
}
