/*
 * Delegates merchant storage to the data container's MerchantApi, translating through the mapper
 * functions. Reads turn each MerchantQuery into a UserModel, and writes turn a UserModel or
 * transaction into a container command. Deletes pass the stone code straight through.
 */
package stone.repository.source;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantApi;
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantQuery;
import stone.database.transaction.TransactionObject;
import stone.user.UserModel;
import stone.utils.datacontainermapper.MerchantMapperKt;
import stone.utils.datacontainermapper.TransactionMapperKt;

/**
 * The merchants (UserModel) and sub-merchants stored in the data container.
 */
public class DataContainerMerchantDataSource {

    private final MerchantApi merchantApi;

    public DataContainerMerchantDataSource(MerchantApi merchantApi) {
        this.merchantApi = merchantApi;
    }

    /**
     * Builds a new list, one UserModel per stored merchant, in the order the API returns them. The
     * list is empty when no merchants are stored.
     */
    public List<UserModel> getAll() {
        List<UserModel> userModels = new ArrayList<>();
        for (MerchantQuery merchantQuery : merchantApi.getAllMerchants()) {
            userModels.add(MerchantMapperKt.toSdkUserModel(merchantQuery));
        }
        return userModels;
    }

    public void save(UserModel userModel) {
        merchantApi.saveMerchant(MerchantMapperKt.toMerchantCommand(userModel));
    }

    public void delete(String stoneCode) throws RemoteException {
        merchantApi.deleteMerchant(stoneCode);
    }

    public void deleteAll() throws RemoteException {
        merchantApi.deleteAllMerchants();
    }

    /**
     * A sub-merchant is saved from the transaction that names it, not from a UserModel.
     */
    public void saveSubMerchant(TransactionObject transactionObject) {
        merchantApi.saveSubMerchant(TransactionMapperKt.toDataContainerSubMerchantCommand(transactionObject));
    }
}
