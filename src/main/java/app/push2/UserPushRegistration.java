/*
 * Registers a device address for push messages with a user account on the server. register wraps
 * registerUser and turns any exception into false. With no user id, one SUBSCR_USER_CREATE request
 * yields a new id, which is stored along with a fresh channel. With an id, SUBSCR_USER_UPDATE
 * checks it; when the server returns the same id, the matching local channel is updated or
 * created, marked in the subscription database, and all channels are saved.
 */
package app.push2;

import app.push.abo.Favorites;
import app.push.abo.PushAboDao;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.PushChannel;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_SubscrUserCreate;
import de.talnolor.hci.model.HCIServiceRequest_SubscrUserUpdate;
import de.talnolor.notification.registration.PushRegistrationHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import loader.PushChannelHelper;

import app.net.HciClient;
import hci.HciRequestFactory;

import app.config.RequestException;

import processor.HciRequestProcessor;

import app.journey.json.JsonSubscription;
import app.loader.RequestConfig;
import pushstore.PushChannelStore;

public class UserPushRegistration extends PushRegistrationHandler {

    @Override
    public boolean register(Context context, String userId, String address, boolean simulateUserInteraction) {
        // Callers learn only success or failure; the RequestException codes and messages thrown by
        // registerUser are dropped here.
        try {
            return registerUser(context, userId, address, simulateUserInteraction);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String getUserId(Context context) {
        // Reads the id that registerUser stores after creating a user, or an empty string if none
        // exists.
        return PushPreferences.getDmUserId(context);
    }

    /**
     * Both branches first run the same three checks, each throwing a RequestException: push not
     * set up, user agreement missing, and registration not allowed now. It returns false only when
     * the server answers an update with a different user id; every other failure throws.
     */
    public final boolean registerUser(Context context, String userId, String address, boolean simulateUserInteraction) throws Exception {
        if (TextUtils.isEmpty(userId)) {

            if (!MainConfig.instance.isPushSupported(Integer.MAX_VALUE)) {
                throw new RequestException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            if (PushChannelHelper.isUserAgreementMissing(context)) {
                throw new RequestException(-7, "createUser called without user agreement.");
            }
            // simulateUserInteraction bypasses only this timing check, not the setup or agreement
            // checks.
            if (!PushChannelHelper.canRegisterNow(context) && !simulateUserInteraction) {
                throw new RequestException(-3, context.getString(R.string.haf_error_push_reg_postponed));
            }

            // Register new user
            HciRequestProcessor processor = HciRequestFactory.createProcessor(context);

            LinkedList<HCIServiceRequestFrame> frameList = new LinkedList<>();
            final HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
            frame.setCfg(processor.createConfig());
            frame.setMeth(HCIServiceMethod.SUBSCR_USER_CREATE);
            frame.setReq(new HCIServiceRequest_SubscrUserCreate());
            frame.setId("0");
            frameList.add(frame);

            HCIRequest hciRequest = processor.createRequest();
            hciRequest.setSvcReqL(frameList);

            HciClient hciClient = new HciClient(context, null, 2);
            // The reply is parsed for the new user id. A network or parse failure throws here, so
            // none of the storing steps below run.
            String newUserId = processor.parser.parseUserId(hciClient.execute(new RequestConfig(context), hciRequest));

            // The id is saved before the channel is created, so getUserId already returns it even
            // if channel creation then throws.
            PushPreferences.setDmUserId(context, newUserId);

            PushChannel pushChannel = PushChannelHelper.createChannel(context, newUserId, address, simulateUserInteraction);
            List<PushChannel> subscriptionList = new ArrayList<>();
            subscriptionList.add(pushChannel);

            PushChannelStore.putChannel(newUserId, pushChannel);
            PushChannelStore.storeChannels(context, subscriptionList);

            return true;

        } else {

            if (!MainConfig.instance.isPushSupported(Integer.MAX_VALUE)) {
                throw new RequestException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            if (PushChannelHelper.isUserAgreementMissing(context)) {
                throw new RequestException(-7, "updateUser called without user agreement.");
            }
            if (!PushChannelHelper.canRegisterNow(context) && !simulateUserInteraction) {
                throw new RequestException(-3, context.getString(R.string.haf_error_push_reg_postponed));
            }

            // Check if user ID is still the same
            HciRequestProcessor processor = HciRequestFactory.createProcessor(context);

            LinkedList<HCIServiceRequestFrame> frameList = new LinkedList<>();
            final HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
            frame.setCfg(processor.createConfig());
            frame.setMeth(HCIServiceMethod.SUBSCR_USER_UPDATE);
            HCIServiceRequest_SubscrUserUpdate request_subscrUserUpdate = new HCIServiceRequest_SubscrUserUpdate();
            // The update request carries the known id; the id in the reply decides whether any
            // local state is touched.
            request_subscrUserUpdate.setUserId(userId);
            frame.setReq(request_subscrUserUpdate);
            frame.setId("0");
            frameList.add(frame);

            HCIRequest hciRequest = processor.createRequest();
            hciRequest.setSvcReqL(frameList);

            HciClient hciClient = new HciClient(context, null, 2);
            String newUserId = processor.parser.parseUserId(hciClient.execute(new RequestConfig(context), hciRequest));

            // If the reply's id differs, no channel, store or database entry changes, and false is
            // passed on through register unchanged.
            if (newUserId.equals(userId)) {
                List<PushChannel> subscriptionList = PushChannelHelper.loadChannels(context);
                PushChannel subscription = null;
                PushChannel subscriptionDm = null;

                // Try to find subscription by ID
                String serverSubscriptionId;
                // Up to three lookups run in order, each only if the previous one found nothing.
                // First by the id of the channel stored for this user, then by a unique priority-3
                // channel, then by the stored channel's title among priority-3 channels.
                PushChannel serverSubscription = PushChannelStore.getChannel(userId);
                if (serverSubscription != null && (serverSubscriptionId = ((JsonSubscription) serverSubscription).getId()) != null) {
                    for (PushChannel potentialSubscription : subscriptionList) {
                        if (serverSubscriptionId.equals(potentialSubscription.getId())) {
                            subscription = potentialSubscription;
                            break;
                        }
                    }
                }

                // If none found, use the only subscription with priority 3, if there is exactly one
                if (subscription == null) {
                    // A second priority-3 channel resets the pick to null and stops the loop. For
                    // example, priorities [3, 1, 3] give null, while [1, 3] give the second
                    // channel.
                    for (PushChannel potentialSubscription : subscriptionList) {
                        if (potentialSubscription.getPriority() == 3) {
                            if (subscriptionDm == null) {
                                subscriptionDm = potentialSubscription;
                            } else {
                                subscriptionDm = null;
                                break;
                            }
                        }
                    }
                    subscription = subscriptionDm;
                }

                // If none found, match a subscription with priority 3 by the stored title
                if (subscription == null && serverSubscription != null) {
                    // Reached only when there are no priority-3 channels or several of them and
                    // nothing matched by id. The title must be equal exactly.
                    String serverSubscriptionTitle;
                    if ((serverSubscriptionTitle = ((JsonSubscription) serverSubscription).getTitle()) != null) {
                        for (PushChannel potentialSubscription : subscriptionList) {
                            if (potentialSubscription.getPriority() == 3) {
                                if (serverSubscriptionTitle.equals(potentialSubscription.getTitle())) {
                                    subscription = potentialSubscription;
                                    break;
                                }
                            }
                        }
                    }
                }

                if (subscription == null) {
                    // No matching subscription available, define a new one
                    subscription = PushChannelHelper.createChannel(context, userId, address, simulateUserInteraction);
                    subscriptionList.add(subscription);
                } else {
                    // Removing the old entry before the update and adding updateChannel's result
                    // keeps exactly one entry for this channel in the list, now at the end, even
                    // if a new object is returned.
                    subscriptionList.remove(subscription);
                    subscription.setAddress(address);
                    if (serverSubscription != null) {
                        // The enabled flag is copied from the channel stored for this user, so a
                        // local channel found by priority or title takes on that state.
                        subscription.setEnabled(((JsonSubscription) serverSubscription).isEnabled());
                    }
                    subscription = PushChannelHelper.updateChannel(context, userId, subscription, simulateUserInteraction);
                    subscriptionList.add(subscription);
                }

                // Update the stored subscriptions for this ID within one transaction
                String subscriptionId = ((JsonSubscription) subscription).getId();
                // The chosen channel must be a JsonSubscription for this cast.
                ArrayList<String> subscriptionIdList = new ArrayList<>();
                subscriptionIdList.add(subscriptionId);
                // The favorites DAO is cast to PushAboDao to reach its database.
                // updateSubscriptions runs in one transaction and is committed only if
                // setTransactionSuccessful is reached.
                PushAboDao dao = (PushAboDao) Favorites.getInstance().dao;
                dao.database.beginTransaction();
                try {
                    PushAboDao.DefaultImpls.updateSubscriptions(dao, subscriptionIdList);
                    dao.database.setTransactionSuccessful();
                } finally {
                    // endTransaction in finally ends the transaction even when the update throws.
                    // It rolls back in that case, and the exception then makes register return
                    // false.
                    dao.database.endTransaction();
                }

                PushChannelStore.putChannel(userId, subscription);
                PushChannelStore.storeChannels(context, subscriptionList);

                return true;
            } else {
                return false;
            }

        }
    }

}
