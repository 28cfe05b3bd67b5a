/*
 * Handles taps on network map rows for LineNetworkOverviewFragment, using the kind given at
 * construction. Kind 0 opens a map or queues its download; kind 1 and any other value cancel a
 * running or queued download. Both kinds act directly on the NetworkMapService state reached
 * through the fragment's serviceBinder. Neither changes the queue while the service is not bound.
 */
package app.networkmap;

import app.livemap.NetworkMap;
import app.plans.NetworkMapAdapter;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.maps.NetworkMapService;
import de.talnolor.tracking.Webbug;

import java.io.Closeable;
import java.util.Iterator;
import java.util.Objects;

import livemap.NetworkMapDownloader;

public final class NetworkMapItemListener implements NetworkMapAdapter.ItemListener
{
    public final int kind;
    public final LineNetworkOverviewFragment screen;

    public NetworkMapItemListener(LineNetworkOverviewFragment fragment, int kind)
    {
        this.kind = kind;
        this.screen = fragment;
    }
    @Override
    public final void onItemAction(NetworkMap networkMap)
    {
        int index;
        Closeable stream;
        int kindVal = this.kind;
        switch(kindVal)
        {
            case 0:
                LineNetworkOverviewFragment fragment = this.screen;
                final LineNetworkOverviewFragment lineNetworkOverviewFragment = this.screen;
                // Maps that are offline capable but not downloaded yet are queued; every other map
                // opens its screen.
                if (networkMap.isOfflineCapable() && !networkMap.isDownloaded())
                {
                    // queue the map for download unless it is already queued
                    NetworkMapService.LocalBinder serviceBinder = fragment.serviceBinder;
                    // The contains check keeps a map from being queued twice.
                    if (serviceBinder != null && !serviceBinder.owner.networkMapQueue.contains(networkMap))
                    {
                        // A size of 0 is recorded and all listeners, this fragment included, are
                        // told before the map joins the queue, so its row can show a pending
                        // download.
                        serviceBinder.owner.downloadSizes.put(networkMap.getId(), 0);
                        Iterator<NetworkMapService.NetworkMapListener> iter = serviceBinder.owner.listeners.iterator();

                        while (iter.hasNext())
                        {
                            iter.next().onSizesChanged(serviceBinder.owner.downloadSizes);
                        }

                        serviceBinder.owner.networkMapQueue.add(networkMap);
                        NetworkMapService service = serviceBinder.owner;
                        // A new download is started only when none is running; otherwise the map
                        // waits in the queue.
                        if (!service.downloading)
                        {
                            service.startNextDownload();
                        }
                    }

                    // The tap is tracked even when nothing was queued.
                    Webbug.trackEvent("networkmap-download-pressed");
                }
                else
                {
                    NetworkMapScreenCallback downloadListener = new NetworkMapScreenCallback(lineNetworkOverviewFragment, networkMap);
                    ScreenNavigation screenNav = (ScreenNavigation)lineNetworkOverviewFragment.getNavigation();
                    // Any open map screen under this tag is removed before the new one is shown,
                    // so the previous one is replaced.
                    screenNav.removeScreen("LineNetworkOverviewScreen.networkmap", true);
                    screenNav.showScreen("LineNetworkOverviewScreen.networkmap", new NetworkMapScreenProvider(lineNetworkOverviewFragment, networkMap, downloadListener));
                }

                return;

            case 1:
            default:
                // Without a bound service, a cancel does nothing.
                NetworkMapService.LocalBinder serviceBinder = this.screen.serviceBinder;
                if (serviceBinder != null)
                {
                    Iterator<NetworkMap> iter = serviceBinder.owner.networkMapQueue.iterator();
                    // index counts queue entries until one with the same id is found. For the
                    // queue [A, B, C], a cancel of C ends at 2, while -1 means the map is not
                    // queued and neither branch runs.
                    index = 0;

                    while (true)
                    {
                        if (iter.hasNext())
                        {
                            NetworkMap item = iter.next();
                            if (!Objects.equals(item.getId(), networkMap.getId())) {
                                ++index;
                                continue;
                            }
                        } else
                        {
                            index = -1;
                        }
                        // index 0 is the running download, later ones are only queued
                        if (index == 0)
                        {
                            NetworkMapDownloader downloader = serviceBinder.owner.downloader;
                            // Cancels only once the downloader's stream is open. It sets
                            // cancelled, interrupts the thread and also closes the stream, since
                            // an interrupt alone does not end a blocking read.
                            if (downloader != null && downloader.stream != null)
                            {
                                downloader.cancelled = true;
                                downloader.interrupt();
                                stream = downloader.stream;
                                if (stream != null)
                                {
                                    try
                                    {
                                        stream.close();
                                    } catch (Throwable ignored)
                                    {
                                    }
                                }
                            }
                        }
                        else if (index > 0)
                        {
                            // A queued download loses its size entry and the listeners are told.
                            // It is then removed by position, and the service notification is
                            // updated.
                            serviceBinder.owner.downloadSizes.remove(networkMap.getId());
                            Iterator<NetworkMapService.NetworkMapListener> iter1 = serviceBinder.owner.listeners.iterator();

                            while (iter1.hasNext())
                            {
                                iter1.next().onSizesChanged(serviceBinder.owner.downloadSizes);
                            }

                            serviceBinder.owner.networkMapQueue.remove(index);
                            serviceBinder.owner.updateNotification();
                        }

                        return;
                    }
                }
                return;
        }
    }
}
