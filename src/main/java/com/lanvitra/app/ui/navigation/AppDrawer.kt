/*
 * Builds the app's side navigation drawer in Jetpack Compose: a gradient header with avatar and
 * badges, a filtered list of destination rows, a logout row and a footer line. AppDrawer filters
 * the static drawerNavItems list by the two role flags, then renders DrawerHeader and one
 * DrawerRow per surviving item in list order. The drawer never navigates itself; it reports a
 * tapped route through onNavigate and a logout tap through onLogout, and highlights whichever
 * row's route equals the currentRoute the caller passes back in.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material.icons.filled.AssignmentReturn
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Engineering
import androidx.compose.material.icons.filled.EventBusy
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material.icons.filled.Notes
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.PointOfSale
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.RequestQuote
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Warehouse
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanvitra.app.R
import com.lanvitra.app.ui.theme.danger
import com.lanvitra.app.ui.theme.goldPrimary
import com.lanvitra.app.ui.theme.gray500
import com.lanvitra.app.ui.theme.gray900
import com.lanvitra.app.ui.theme.primary
import com.lanvitra.app.ui.theme.primaryDark
import com.lanvitra.app.ui.theme.skyVibrant
import com.lanvitra.app.ui.theme.white

/**
 * List order is the on-screen order of the rows. Each route string is what onNavigate receives and
 * what gets compared with currentRoute, so a route here must match the caller's route name exactly
 * for highlighting to work. When labelRes is given, DrawerRow shows that string resource;
 * otherwise it shows the literal label.
 */
private val drawerNavItems = listOf(
    DrawerNavItem("dashboard",     "Dashboard",           Icons.Default.Dashboard,         adminOnly = false, labelRes = R.string.dashboard_title),
    DrawerNavItem("pos",           "New Bill",            Icons.Default.PointOfSale,       adminOnly = false, billingOnly = true, labelRes = R.string.new_bill),
    DrawerNavItem("invoices",      "Invoices",            Icons.Default.Receipt,           adminOnly = false, billingOnly = true, labelRes = R.string.invoices),
    DrawerNavItem("products",      "Products",            Icons.Default.Inventory,         adminOnly = false, billingOnly = true, labelRes = R.string.products),
    DrawerNavItem("stock",         "Stock",               Icons.Default.Warehouse),
    DrawerNavItem("purchases",     "Purchases",           Icons.Default.ShoppingCart),
    DrawerNavItem("production",    "Production",          Icons.Default.Engineering),
    DrawerNavItem("returns",       "Returns",             Icons.Default.Replay,            adminOnly = false, billingOnly = true),
    DrawerNavItem("expenses",      "Expenses",            Icons.Default.Payments),
    DrawerNavItem("quotations",    "Quotations",          Icons.Default.Description),
    DrawerNavItem("proformas",     "Proforma",            Icons.Default.RequestQuote,      labelRes = R.string.proforma_invoices),
    DrawerNavItem("notes",         "Credit & Debit Notes",Icons.Default.Notes,             labelRes = R.string.credit_debit_notes),
    DrawerNavItem("purchase_returns","Purchase Returns",  Icons.Default.AssignmentReturn,  labelRes = R.string.purchase_returns),
    DrawerNavItem("customers",     "Customers",           Icons.Default.People,            adminOnly = false, billingOnly = true, labelRes = R.string.customers),
    DrawerNavItem("reports",       "Reports",             Icons.Default.Assessment),
    DrawerNavItem("notifications", "Notifications",       Icons.Default.Notifications,     adminOnly = false),
    DrawerNavItem("gst",           "GST Returns",         Icons.Default.AccountBalance),
    DrawerNavItem("low_stock",     "Low Stock",           Icons.Default.Warning,           labelRes = R.string.low_stock),
    DrawerNavItem("daily_closing", "Close Day",           Icons.Default.EventBusy,         labelRes = R.string.close_day),
    DrawerNavItem("settings",      "Settings",            Icons.Default.Settings,          adminOnly = false, labelRes = R.string.settings),
)

/**
 * Navigation drawer with avatar header, role badge, **icons on every row**,
 * and a clean scrollable layout. Items are filtered by user role:
 * admin-only items need [isAdminOrShopkeeper], billing-only items need
 * [isBillingRole], all other items are always shown.
 *
 * @param currentRoute used to highlight the active row
 * @param userName  shown in header (falls back to "Welcome back")
 * @param companyName shown in header (falls back to "Your Shop")
 * @param userRole  shown as a badge in the header (falls back to "user")
 * @param isAdminOrShopkeeper pre-computed flag for role-based filtering
 */
@Composable
fun AppDrawer(
    currentRoute: String?,
    userName: String,
    companyName: String,
    userRole: String,
    isAdminOrShopkeeper: Boolean,
    isBillingRole: Boolean = isAdminOrShopkeeper,
    onNavigate: (String) -> Unit,
    onLogout: () -> Unit,
) {
    // Hide admin-only items from non-admins and billing-only items from non-billing roles.
    val visibleItems = drawerNavItems.filter { item ->
        !(item.adminOnly && !isAdminOrShopkeeper || item.billingOnly && !isBillingRole)
    }

    // The column scrolls because twenty possible rows plus the header can be taller than the
    // screen. The width is fixed at 340dp rather than filling the parent.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .width(340.dp)
            .background(MaterialTheme.colorScheme.surface)
            .verticalScroll(rememberScrollState()),
    ) {
        // ── Header ───────────────────────────────────────────────────
        DrawerHeader(userName = userName, companyName = companyName, userRole = userRole)

        // The spacers and dividers in this column only set vertical rhythm; they have no
        // behaviour.
        Spacer(Modifier.height(18.dp))

        // "MENU" label
        Text(
            text = "MENU",
            modifier = Modifier.padding(horizontal = 22.dp),
            style = MaterialTheme.typography.labelSmall,
            color = gray500,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.4.sp,
        )

        // Each row below checks its route against currentRoute with plain string equality. A null
        // currentRoute, or a route hidden by the role filter, leaves no row highlighted.
        Spacer(Modifier.height(8.dp))

        // ── Nav rows ───────────────────────────────────────────────
        visibleItems.forEach { item ->
            DrawerRow(
                item = item,
                selected = item.route == currentRoute,
                onClick = { onNavigate(item.route) },
            )
        }

        // Everything from here down is drawn for every role; the role filter only affects the nav
        // rows above.
        Spacer(Modifier.height(10.dp))
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 22.dp),
            color = MaterialTheme.colorScheme.outline,
        )
        Spacer(Modifier.height(6.dp))

        // ── Logout ──────────────────────────────────────────
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 2.dp)
                .clip(RoundedCornerShape(12.dp))
                .clickable(onClick = onLogout)
                .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The logout row uses the same outer padding, clip, clickable and inner padding chain
            // as DrawerRow, so its ripple shape and touch area line up with the nav rows. It is
            // tinted with danger and has no selected state. The icon's contentDescription is null
            // because the text beside it already names the action.
            Icon(Icons.AutoMirrored.Filled.Logout, null,
                modifier = Modifier.size(22.dp), tint = danger)
            Spacer(Modifier.width(14.dp))
            // Unlike the "MENU" label and the footer, this label comes from a string resource, so
            // it follows the app's localisation.
            Text(stringResource(R.string.logout), style = MaterialTheme.typography.bodyLarge,
                color = danger, fontWeight = FontWeight.Medium)
        }

        // The footer text below is a fixed literal and is not read from resources or from build
        // configuration.
        Spacer(Modifier.height(4.dp))

        // Footer
        Text(
            text = "billcrispy  •  v1.0.8",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 22.dp, vertical = 16.dp),
            style = MaterialTheme.typography.labelSmall,
            color = gray500,
        )
    }
}

/**
 * Draws the top block of the drawer from three raw strings. Blank values are replaced with
 * fallback text here, so callers can pass empty strings without any checks of their own.
 */
@Composable
private fun DrawerHeader(userName: String, companyName: String, userRole: String) {
    // background comes before padding in the chain, so the gradient fills the whole box, padding
    // included. Only the bottom-end corner is rounded, which gives the header its single curved
    // edge.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(primaryDark, primary, skyVibrant),
                ),
                shape = RoundedCornerShape(bottomEnd = 28.dp),
            )
            .padding(22.dp),
    ) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Avatar circle — first letter or digit of the user name, else of the company name
                Box(
                    modifier = Modifier
                        .size(54.dp)
                        .clip(CircleShape)
                        .background(goldPrimary),
                    contentAlignment = Alignment.Center,
                ) {
                    // Takes the first letter or digit rather than the first character, so leading
                    // spaces or symbols are skipped. For example, userName "#admin" gives 'A'. A
                    // blank userName with companyName "shop 1" gives 'S'. If neither string
                    // contains a letter or digit, the result is '?'.
                    val initial = (userName.firstOrNull { it.isLetterOrDigit() }
                        ?: companyName.firstOrNull { it.isLetterOrDigit() }
                        ?: '?').uppercaseChar().toString()
                    Text(
                        text = initial,
                        style = MaterialTheme.typography.titleLarge,
                        color = gray900,
                        fontWeight = FontWeight.Bold,
                    )
                }
                Spacer(Modifier.width(14.dp))
                // weight(1f) lets this column take only the width left after the avatar and
                // spacer, so maxLines = 1 with Ellipsis can truncate long names instead of pushing
                // them off the drawer.
                Column(modifier = Modifier.weight(1f)) {
                    // ifBlank also catches whitespace-only names, so "   " shows the fallback
                    // rather than an empty line.
                    Text(
                        text = userName.ifBlank { "Welcome back" },
                        style = MaterialTheme.typography.titleLarge,
                        color = white,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Spacer(Modifier.height(2.dp))
                    Text(
                        text = companyName.ifBlank { "Your Shop" },
                        style = MaterialTheme.typography.bodySmall,
                        color = white.copy(alpha = 0.85f),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            Spacer(Modifier.height(16.dp))
            // Role badge
            Row(verticalAlignment = Alignment.CenterVertically) {
                // RoundedCornerShape(50) is a 50 percent corner, which makes a pill whatever the
                // text length.
                Box(
                    modifier = Modifier
                        .background(white.copy(alpha = 0.18f), RoundedCornerShape(50))
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                ) {
                    Text(
                        text = (userRole.ifBlank { "user" }).uppercase(),
                        style = MaterialTheme.typography.labelSmall,
                        color = white,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 1.2.sp,
                    )
                }
                Spacer(Modifier.width(8.dp))
                // This badge is constant. It does not depend on userRole or on either role flag
                // passed to AppDrawer.
                Box(
                    modifier = Modifier
                        .background(goldPrimary, RoundedCornerShape(50))
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                ) {
                    Text(
                        text = "PRO",
                        style = MaterialTheme.typography.labelSmall,
                        color = gray900,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 1.2.sp,
                    )
                }
            }
        }
    }
}

/**
 * Renders one destination row. All selection styling is derived from the single selected flag, and
 * the row reports taps only through onClick, which AppDrawer binds to that item's route.
 */
@Composable
private fun DrawerRow(
    item: DrawerNavItem,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // One tint is shared by the icon and the label, so a selected row switches both to primary
    // together.
    val tint = if (selected) primary else MaterialTheme.colorScheme.onSurfaceVariant
    // The outer padding leaves a gap around each row. clip comes before background and clickable,
    // so both the highlight and the ripple get rounded corners. The inner padding sits inside the
    // clickable area, which enlarges the touch target beyond the icon and text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 2.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(if (selected) primary.copy(alpha = 0.12f) else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = item.icon,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = tint,
        )
        Spacer(Modifier.width(14.dp))
        // stringResource is called only when labelRes is non-null. Items built without a resource
        // show their hard-coded English label, whatever the app language.
        val txt = item.labelRes?.let { stringResource(it) } ?: item.label
        Text(
            text = txt,
            style = MaterialTheme.typography.bodyLarge,
            color = tint,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
            modifier = Modifier.weight(1f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The trailing slot shows a small primary-coloured dot on the selected row and an
        // outline-tinted chevron on every other row, so exactly one of the two is drawn per row.
        if (selected) {
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(primary),
            )
        } else {
            Icon(
                Icons.Default.ChevronRight,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.outline,
            )
        }
    }
}
