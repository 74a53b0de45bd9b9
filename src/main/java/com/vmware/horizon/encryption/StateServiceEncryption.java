/*
 * Converts a State configuration between plaintext and stored form by cloning it and replacing
 * each sensitive value in the clone. getDecryptedCopy and getEncryptedCopy walk the same fixed set
 * of secrets: the client secret, bind password, IdP key and cert, per-pod View passwords, XenApp
 * and share passwords, Desktone tenant passwords and the named IdP adapter attributes. Each secret
 * is read from the original and the result is written into the copy. Per-value work goes to
 * decryptField and encryptField, which wrap the shared ConfigEncrypter with Base64 and null or
 * blank handling.
 */
package com.vmware.horizon.encryption;

import com.vmware.horizon.api.ConfigEncrypter;
import com.vmware.horizon.common.utils.config.ConfigEncrypterImpl;
import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.connector.model.resourcesync.desktone.DesktoneTenant;
import com.vmware.horizon.connector.model.resourcesync.view.ViewPod;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class StateServiceEncryption {

    /**
     * Every encrypt and decrypt call in this class goes through this one instance, taken from
     * ConfigEncrypterImpl's getInstance().
     */
    private ConfigEncrypter configEncrypter = ConfigEncrypterImpl.getInstance();

    /**
     * Returns the decrypted version of a given State object.
     * @param orig State to return as decrypted
     * @return decrypted State
     */
    public State getDecryptedCopy(State orig) throws EncryptionServiceException {
        // Every secret below is read from orig and set only on copy. The pod and tenant loops pair
        // entries by index, so copy's lists must hold the same items in the same order as orig's.
        // The first value that fails to decrypt aborts the method with an exception, and no copy
        // is returned. All Desktone tenants share one label, so a failure message does not say
        // which tenant failed.
        State copy = orig.clone();
        // MOL decryption
        copy.getMol().setClientSecret(decryptField("mol.clientSecret", orig.getMol().getClientSecret()));
        // Directory decryption
        copy.getDirectory().setBindPassword(decryptField("directory.bindPassword",
                orig.getDirectory().getBindPassword()));
        // IDP decryption
        copy.getIdp().setKey(decryptField("idp.key", orig.getIdp().getKey()));
        // The certificate goes through the same path as the passwords, so it too must be stored in
        // the Base64 form that decryptField expects.
        copy.getIdp().setCert(decryptField("idp.cert", orig.getIdp().getCert()));
        // View configuration decryption
        for (int i = 0; i < orig.getViewConfig().getViewPods().size(); i++) {
            ((ViewPod) copy.getViewConfig().getViewPods().get(i)).setPassword(
                    decryptField("viewconfig.pods."
                                    + ((ViewPod) orig.getViewConfig().getViewPods().get(i)).getViewBroker()
                                    + ".password",
                    ((ViewPod) orig.getViewConfig().getViewPods().get(i)).getPassword()));
        }
        // XenApp configuration decryption
        copy.getXenAppConfig().setPassword(decryptField("xenAppConfig.password", orig.getXenAppConfig().getPassword()));
        // Apps/AppV configurations decryption
        copy.getAppsConfig().setSharePassword(decryptField("appsConfig.sharePassword",
                orig.getAppsConfig().getSharePassword()));
        copy.getAppVConfig().setSharePassword(decryptField("appVConfig.sharePassword",
                orig.getAppVConfig().getSharePassword()));
        // Desktone configuration decryption
        for (int i = 0; i < orig.getDesktoneConfig().getDesktoneTenants().size(); i++) {
            ((DesktoneTenant) copy.getDesktoneConfig().getDesktoneTenants().get(i)).setTenantAdminPassword(
                    decryptField("desktoneTenant.tenantAdminPassword",
                            ((DesktoneTenant) orig.getDesktoneConfig().getDesktoneTenants().get(i))
                                    .getTenantAdminPassword()));
        }
        // IDPAdapter(s) configuration decryption
        for (Map.Entry<String, List<String>> entry : orig.getIdpAdapterSensitiveAttributeNames().entrySet()) {
            // Each entry maps an adapter name to the attribute names that hold secrets, and the
            // current values are read from orig's config for that adapter.
            Map<String, String> adapterConfig = orig.getIdpAdapterConfigForAdapter(entry.getKey());
            // Each listed attribute is overwritten in copy's map for the same adapter, labelled
            // adapter.attribute; for example, adapter adapterA with attribute apiKey gives
            // adapterA.apiKey. An attribute missing from orig's config reads as null, decryptField
            // passes null through, and put stores null under that name.
            for (String sensitiveAttribute : entry.getValue()) {
                ((Map) copy.getIdpAdapterConfig().get(entry.getKey())).put(
                        sensitiveAttribute,
                        decryptField(entry.getKey() + "." + sensitiveAttribute,
                                adapterConfig.get(sensitiveAttribute)));
            }
        }
        // The returned copy carries plaintext in every field handled above.
        return copy;
    }

    /**
     * Returns the plaintext for one stored value; field is used only to name the value in the
     * failure message.
     */
    public String decryptField(String field, String value) throws EncryptionServiceException {
        if (null == value) return null;
        // Blank input, such as three spaces, yields an empty string without calling the encrypter,
        // which matches encryptField so that empty secrets survive a round trip.
        if (StringUtils.isBlank(value)) return "";

        // Trimming first drops any whitespace or line breaks around the Base64 text. The decoded
        // bytes are read as UTF-8 because encryptField encodes the encrypter's output that way.
        String decoded = new String(Base64.decodeBase64(value.trim()), StandardCharsets.UTF_8);
        String decrypted = configEncrypter.decrypt(decoded);
        // A null from the encrypter means the value could not be decrypted; it becomes a checked
        // exception naming the field, for example "Unable to decrypt idp.key".
        if (decrypted == null) {
            throw new EncryptionServiceException("Unable to decrypt " + field);
        }
        return decrypted;
    }

    /**
     * Returns the encrypted version of a given State object.
     * @param orig State to return as encrypted
     * @return encrypted State
     */
    public State getEncryptedCopy(State orig) throws EncryptionServiceException {
        // Mirrors getDecryptedCopy field for field. A secret added to one walk must also be added
        // to the other, or it will be stored as plaintext or fail to decrypt on the way back.
        State copy = orig.clone();
        // MOL encryption
        copy.getMol().setClientSecret(encryptField("mol.clientSecret", orig.getMol().getClientSecret()));
        // Directory encryption
        copy.getDirectory().setBindPassword(encryptField("directory.bindPassword",
                orig.getDirectory().getBindPassword()));
        // IDP encryption
        copy.getIdp().setKey(encryptField("idp.key", orig.getIdp().getKey()));
        copy.getIdp().setCert(encryptField("idp.cert", orig.getIdp().getCert()));
        // View configuration encryption
        for (int i = 0; i < orig.getViewConfig().getViewPods().size(); i++) {
            ((ViewPod) copy.getViewConfig().getViewPods().get(i)).setPassword(
                    encryptField("viewconfig.pods."
                                    + ((ViewPod) orig.getViewConfig().getViewPods().get(i)).getViewBroker()
                                    + ".password",
                            ((ViewPod) orig.getViewConfig().getViewPods().get(i)).getPassword()));
        }
        // XenApp configuration encryption
        copy.getXenAppConfig().setPassword(encryptField("xenAppConfig.password", orig.getXenAppConfig().getPassword()));
        // Apps/AppV configurations encryption
        copy.getAppsConfig().setSharePassword(encryptField("appsConfig.sharePassword",
                orig.getAppsConfig().getSharePassword()));
        copy.getAppVConfig().setSharePassword(encryptField("appVConfig.sharePassword",
                orig.getAppVConfig().getSharePassword()));
        // Desktone configuration encryption
        for (int i = 0; i < orig.getDesktoneConfig().getDesktoneTenants().size(); i++) {
            ((DesktoneTenant) copy.getDesktoneConfig().getDesktoneTenants().get(i)).setTenantAdminPassword(
                    encryptField("desktoneTenant.tenantAdminPassword",
                            ((DesktoneTenant) orig.getDesktoneConfig().getDesktoneTenants().get(i))
                                    .getTenantAdminPassword()));
        }
        // IDPAdapter(s) configuration encryption
        for (Map.Entry<String, List<String>> entry : orig.getIdpAdapterSensitiveAttributeNames().entrySet()) {
            // Adapter secrets are encrypted the same way and written into copy's map for that
            // adapter under the same attribute name.
            Map<String, String> adapterConfig = orig.getIdpAdapterConfigForAdapter(entry.getKey());
            for (String sensitiveAttribute : entry.getValue()) {
                ((Map) copy.getIdpAdapterConfig().get(entry.getKey())).put(sensitiveAttribute,
                        encryptField(entry.getKey() + "." + sensitiveAttribute,
                                adapterConfig.get(sensitiveAttribute)));
            }
        }
        return copy;
    }

    /**
     * Encrypt a given string field.
     * @param value String to encrypt
     * @return encrypted, Base64-encoded String, trimmed; null for null input and empty for blank input
     */
    public String encryptField(String field, String value) throws EncryptionServiceException {
        // Null and blank are kept as null and an empty string, so decryptField maps them straight
        // back.
        if (null == value) return null;
        if (StringUtils.isBlank(value)) return "";
        // Whitespace is trimmed before encryption, so "  pw  " is stored as the encryption of "pw"
        // and decrypts to "pw".
        String encrypted = configEncrypter.encrypt(value.trim());
        // Passing false turns off Base64 chunking, so the result is a single line with no line
        // breaks. Base64 output is ASCII, so reading it back as UTF-8 loses nothing.
        return new String(Base64.encodeBase64(encrypted.getBytes(StandardCharsets.UTF_8), false),
                        StandardCharsets.UTF_8).trim();
    }

}
