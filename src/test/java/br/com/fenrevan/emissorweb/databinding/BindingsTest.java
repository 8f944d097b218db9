/*
 * Inflates each generated view binding in BINDINGS inside a plain Activity themed with AppTheme.
 * It checks that the root and every public instance field, which are the binding's views, are
 * non-null. Each class is reached through reflection: its static inflate(LayoutInflater) is
 * invoked with a null receiver.
 */
package br.com.fenrevan.emissorweb.databinding;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    private static final Class<?>[] BINDINGS = {
            ActivityTesteConexaoImpressoraBinding.class, ContentConfiguracoesAppBinding.class,
            ContentConfirmarDadosPedidoBinding.class, ContentConfirmarDadosPedidoNfeBinding.class,
            ContentConsultarNfeBinding.class, ContentFormEditarPedidosBinding.class,
            ContentFormPedidosBinding.class, ContentFormPedidosNfeBinding.class,
            ContentGerenciarBancoProducaoBinding.class, ContentGerenciarPagamentoCartaoBinding.class,
            ContentImpressoraBinding.class, ContentMainBinding.class, ContentPrincipalBinding.class,
            ContentRelatoriosBinding.class, ContentResetAppBinding.class, ContentSobreBinding.class,
            ContentStatusBinding.class, LayoutNotaAutorizadaNfeBinding.class,
            LayoutNotaContigenciaBinding.class, LayoutNotaRejeitadaNfeBinding.class,
            ListItemBluetoothsBinding.class, ListItemPrinternameandmacBinding.class,
            NavHeaderPrincipalBinding.class, SpinnerDropdownItemBinding.class,
            SpinnerItemBinding.class, StartPrivateBinding.class,
    };

    @Test
    public void everyBindingInflatesWithAllItsViews() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the inflater is taken, so each layout inflates under AppTheme
        // instead of the plain Activity's default theme.
        activity.setTheme(br.com.fenrevan.emissorweb.R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Class<?> type : BINDINGS) {
            ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            assertNotNull(type.getSimpleName(), binding.getRoot());
            for (Field field : type.getFields()) {
                // Static members are skipped, so only per-instance view fields are checked. Each
                // failure message names the binding class and the field.
                if (!Modifier.isStatic(field.getModifiers())) {
                    assertNotNull(type.getSimpleName() + "." + field.getName(), field.get(binding));
                }
            }
        }
    }
}
